// Stand-in for Brigadier's CommandDispatcher, written from this mod's callers: splits the input
// into words and walks the registered nodes, literals first, then arguments.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Input is split on whitespace in this stub, so no argument spans several words or a
        // quoted string. Brigadier reads arguments from a StringReader instead.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> args = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException failure = null;
            for (ArgumentBuilder<S, ?> option : options) {
                if (option instanceof LiteralArgumentBuilder<?> lit && lit.getLiteral().equals(word)) { next = option; break; }
            }
            // Here the first argument child that parses wins, while Brigadier parses every
            // candidate child and keeps the best result.
            if (next == null) for (ArgumentBuilder<S, ?> option : options) {
                if (option instanceof RequiredArgumentBuilder<?, ?> arg) {
                    try {
                        args.put(arg.getName(), arg.getType().parse(word));
                        next = option;
                        break;
                    } catch (CommandSyntaxException e) {
                        failure = e;
                    }
                }
            }
            if (next == null) throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command, see below for error at '" + word + "'");
            node = next;
            options = next.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
