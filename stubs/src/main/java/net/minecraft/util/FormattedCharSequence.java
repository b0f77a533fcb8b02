// Stand-in for Minecraft's FormattedCharSequence: one line of text as a Font split it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
