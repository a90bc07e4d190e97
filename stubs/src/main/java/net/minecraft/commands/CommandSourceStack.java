// Stand-in for Minecraft 1.20.1's CommandSourceStack, written from this mod's callers: a player
// running a command, told of success and failure.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    @Nullable private final ServerPlayer player;

    public CommandSourceStack(@Nullable ServerPlayer player) { this.player = player; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void m_81352_(Component message) {
        if (player != null) player.m_5661_(message, false);
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (player != null) player.m_5661_(message.get(), false);
    }
}
