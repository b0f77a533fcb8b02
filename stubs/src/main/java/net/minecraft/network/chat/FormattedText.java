// Stand-in for Minecraft's FormattedText: text that can be measured and split by a Font.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
