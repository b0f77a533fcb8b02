// Stand-in for Minecraft's ServerPlayer: a player on the server; its system messages reach its chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import host.Host;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public int permissionLevel;

    public ServerPlayer(EntityType<?> type, ServerLevel level, GameProfile profile) {
        super(type, level, profile);
    }

    /** Entity's getServer(): the server of the level the player is in. */
    public MinecraftServer m_20194_() {
        return ((ServerLevel) m_9236_()).server;
    }

    @Override
    public void m_213846_(Component message) {
        Host.print("[chat " + m_36316_().getName() + "] " + message.getString());
    }
}
