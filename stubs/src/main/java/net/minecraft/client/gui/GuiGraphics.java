// Stand-in for Minecraft's GuiGraphics: writes each draw call (texture or text, place, colour)
// instead of drawing it; a scaled pose is written after the call.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Host;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    private void draw(String what, int x, int y) {
        // Only the pose's x scale is reported and x,y are printed untransformed, while the game
        // applies the whole pose to what it draws.
        float scale = pose.m_85850_().m_252922_().m00();
        Host.print(what + " at " + x + "," + y + (scale != 1.0F ? " scale " + scale : ""));
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        draw("blit " + texture + " " + width + "x" + height, x, y);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        draw("blit " + texture + " " + width + "x" + height, x, y);
    }

    private int text(Font font, String text, int x, int y, int color) {
        draw(String.format("text \"%s\" color #%08x", text, color), x, y);
        return x + font.width(text);
    }

    /**
     * The shadow flag is ignored here, while the game draws an offset dark copy under the text
     * when it is true.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return text(font, text.getString(), x, y, color);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return text(font, text.text(), x, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        text(font, text.getString(), centerX - font.m_92852_(text) / 2, y, color);
    }
}
