// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), at
// which permission level, and where its output goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permission;
    private final Consumer<Component> output;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permission, Consumer<Component> output) {
        this.entity = entity;
        this.server = server;
        this.permission = permission;
        this.output = output;
    }

    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(entity, server, level, output);
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here, while the game also sends the message to online
        // operators when it is true.
        output.accept(message.get());
    }

    public void m_81352_(Component message) {
        // The game colours a failure message red instead of adding a prefix.
        output.accept(Component.m_237113_("(failure) " + message.getString()));
    }
}
