// Stand-in for the voice chat mod's player states: this client's own and each other player's
// (a player with no state known is disconnected).
package de.maxhenkel.voicechat.voice.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public class ClientPlayerStateManager {
    public static class PlayerState {
        public volatile boolean disconnected = true;
        public volatile boolean disabled;
        public volatile UUID group;
    }

    public final PlayerState own = new PlayerState();
    public volatile boolean muted;
    private final Map<UUID, PlayerState> states = new ConcurrentHashMap<>();

    public PlayerState state(UUID player) {
        return states.computeIfAbsent(player, id -> new PlayerState());
    }

    public boolean isDisconnected() {
        return own.disconnected;
    }

    public boolean isDisabled() {
        return own.disabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public UUID getGroupID() {
        return own.group;
    }

    public boolean isPlayerDisconnected(Player player) {
        PlayerState state = states.get(player.m_20148_());
        return state == null || state.disconnected;
    }

    public boolean isPlayerDisabled(Player player) {
        PlayerState state = states.get(player.m_20148_());
        return state != null && state.disabled;
    }

    public UUID getGroup(Player player) {
        PlayerState state = states.get(player.m_20148_());
        return state == null ? null : state.group;
    }
}
