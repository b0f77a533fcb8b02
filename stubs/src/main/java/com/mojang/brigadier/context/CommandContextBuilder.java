// Stand-in for Brigadier's CommandContextBuilder: what the parse found so far.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    public final Map<String, String> arguments = new LinkedHashMap<>();
    public Command<S> command;

    public CommandContextBuilder(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * Brigadier's build takes the input string; this stub's takes none.
     */
    public CommandContext<S> build() {
        return new CommandContext<>(source, arguments);
    }
}
