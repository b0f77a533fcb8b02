// Stand-in for Minecraft's Screen: size, font and widgets, set up when the screen is shown.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    public int f_96543_;
    public int f_96544_;
    public Font f_96547_;
    public final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        renderables.clear();
        // Forge's Screen also posts ScreenEvent.Init.Pre and Post around this call, so handlers
        // can change the widgets, and this stub posts neither.
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends Button> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void m_280273_(GuiGraphics graphics) {
        Host.print("background " + f_96543_ + "x" + f_96544_);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderables.forEach(button -> button.render(graphics));
    }
}
