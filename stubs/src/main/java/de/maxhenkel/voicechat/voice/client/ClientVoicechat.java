// Stand-in for the voice chat mod's running voice client: when it started, this client's microphone
// and who else is talking or whispering.
package de.maxhenkel.voicechat.voice.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public class ClientVoicechat {
    private final long startTime;
    private final MicThread micThread = new MicThread();
    private final TalkCache talkCache = new TalkCache();

    public ClientVoicechat(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public MicThread getMicThread() {
        return micThread;
    }

    public TalkCache getTalkCache() {
        return talkCache;
    }

    public static class MicThread {
        public volatile boolean talking;
        public volatile boolean whispering;

        public boolean isTalking() {
            return talking;
        }

        public boolean isWhispering() {
            return whispering;
        }
    }

    public static class TalkCache {
        /** Who is talking; true when whispering. */
        public final Map<UUID, Boolean> talking = new ConcurrentHashMap<>();

        public boolean isTalking(Player player) {
            return talking.containsKey(player.m_20148_());
        }

        public boolean isWhispering(Player player) {
            return talking.getOrDefault(player.m_20148_(), false);
        }
    }
}
