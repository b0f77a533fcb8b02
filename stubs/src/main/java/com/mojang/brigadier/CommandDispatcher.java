// Stand-in for Brigadier's CommandDispatcher: walks the command tree word by word, taking only nodes
// whose requirement the source meets (a matching literal before an argument), then runs the command
// of the last node when the whole input was parsed.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public ParseResults<S> parse(String input, S source) {
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source);
        Map<ArgumentBuilder<S, ?>, CommandSyntaxException> exceptions = new LinkedHashMap<>();
        ArgumentBuilder<S, ?> node = root;
        int cursor = 0;
        while (cursor < input.length() && (node == root || input.charAt(cursor) == ' ')) {
            int start = node == root ? cursor : cursor + 1;
            int end = input.indexOf(' ', start) < 0 ? input.length() : input.indexOf(' ', start);
            String word = input.substring(start, end);
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.children) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                if (child.literal && child.name.equals(word)) {
                    next = child;
                    break;
                } else if (child.literal) {
                    exceptions.put(child, new CommandSyntaxException("Expected literal " + child.name));
                } else if (next == null && !word.isEmpty()) {
                    // Any non-empty word fills the first argument child as raw text; Brigadier
                    // parses it with the argument's type, which can reject it.
                    next = child;
                }
            }
            if (next == null) {
                break;
            }
            exceptions.clear();
            if (!next.literal) {
                context.arguments.put(next.name, word);
            }
            context.command = next.getCommand();
            node = next;
            cursor = end;
        }
        return new ParseResults<>(context, new StringReader(input, cursor), exceptions);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        // The exceptions gathered while parsing are ignored here; Brigadier throws the recorded
        // one when exactly one was recorded.
        if (parse.getReader().canRead() || parse.getContext().getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + parse.getReader().getString());
        }
        return parse.getContext().getCommand().run(parse.getContext().build());
    }
}
