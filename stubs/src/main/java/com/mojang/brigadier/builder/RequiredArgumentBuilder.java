// Stand-in for Brigadier's RequiredArgumentBuilder, for single-word arguments only.
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    protected RequiredArgumentBuilder(String name) {
        super(name, false);
    }

    public static <S> RequiredArgumentBuilder<S> word(String name) {
        return new RequiredArgumentBuilder<>(name);
    }
}
