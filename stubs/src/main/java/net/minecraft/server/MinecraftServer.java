// Stand-in for Minecraft's integrated server: its level, players, commands, console and the work
// queued for its thread.
package net.minecraft.server;

import host.Host;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;

public class MinecraftServer extends BlockableEventLoop {
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList();
    public final ServerLevel overworld = new ServerLevel(this);

    public Commands m_129892_() {
        return commands;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public CommandSourceStack m_129893_() {
        // The game's console source also holds a position, the overworld and the name Server.
        return new CommandSourceStack(null, this, 4, message -> Host.print("[console] " + message.getString()));
    }

    public CommandSourceStack sourceOf(ServerPlayer player) {
        return new CommandSourceStack(player, this, player.permissionLevel, player::m_213846_);
    }
}
