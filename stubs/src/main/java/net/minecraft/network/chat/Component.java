// Stand-in for Minecraft's Component: chat and GUI text (plain literals only).
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static Component m_237113_(String text) {
        return () -> text;
    }
}
