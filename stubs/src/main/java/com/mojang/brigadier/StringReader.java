// Stand-in for Brigadier's StringReader: the command text and how far it was parsed.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string, int cursor) {
        this.string = string;
        this.cursor = cursor;
    }

    public String getString() {
        return string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }
}
