/*
 * Shows a one-off warning screen with a heap-size block when memory is low and a restart notice
 * when the C2ME config changed, drawing each block only if its flag is set. The constructor keeps
 * a title screen to go back to. m_7856_ places one button that switches the client to that screen.
 * m_88315_ stacks text lines from the top down, then calls the superclass render last.
 */
package org.lanrera.lsc2meoptimizer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public class MemoryWarningScreen extends Screen {

    private final Screen nextScreen;
    private final boolean lowMemory;
    private final boolean configChanged;

    private Button continueButton;

    public MemoryWarningScreen(Screen nextScreen, boolean lowMemory, boolean configChanged) {
        super(Component.m_237113_("Предупреждение"));
        // Any screen that is not a title screen is replaced by a new TitleScreen, so the button
        // always leads to the main menu.
        this.nextScreen = nextScreen instanceof TitleScreen ? nextScreen : new TitleScreen();
        this.lowMemory = lowMemory;
        this.configChanged = configChanged;
    }

    @Override
    protected void m_7856_() { // init
        int buttonWidth = 160;
        int buttonHeight = 20;
        // With f_96543_ = 480, x = (480 - 160) / 2 = 160; y is f_96544_ minus 40.
        int x = (this.f_96543_ - buttonWidth) / 2;
        int y = this.f_96544_ - 40;

        continueButton = Button.m_253074_(
                Component.m_237113_("Продолжить"),
                btn -> Minecraft.m_91087_().m_91152_(this.nextScreen)
        ).m_252987_(x, y, buttonWidth, buttonHeight).m_253136_();

        this.m_142416_(continueButton);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics); // background

        int y = 40;
        int centerX = this.f_96543_ / 2;

        if (this.lowMemory) {
            // The limit is read again at draw time; for example, 4,294,967,296 bytes / 1024^3 =
            // 4.0, which is shown with one decimal.
            long maxBytes = Runtime.getRuntime().maxMemory();
            double maxGiB = maxBytes / 1024.0 / 1024.0 / 1024.0;
            String msg1 = String.format("Выделено памяти: %.1f ГБ", maxGiB);
            String msg2 = "Рекомендуется выделить не менее 8 ГБ для стабильной работы.";
            String msg3 = "Вы можете изменить объём памяти в лаунчере (Xmx).";

            graphics.m_280653_(this.f_96547_, Component.m_237113_("Недостаточно выделенной памяти"), centerX, y, 0xFFCC55);
            y += 14;
            graphics.m_280653_(this.f_96547_, Component.m_237113_(msg1), centerX, y, 0xFFFFFF);
            y += 12;
            graphics.m_280653_(this.f_96547_, Component.m_237113_(msg2), centerX, y, 0xFFFFFF);
            y += 12;
            graphics.m_280653_(this.f_96547_, Component.m_237113_(msg3), centerX, y, 0xFFFFFF);
            // The larger step leaves a gap before the config block, which starts where the memory
            // block ends, or at y = 40.
            y += 18;
        }

        if (this.configChanged) {
            graphics.m_280653_(this.f_96547_, Component.m_237113_("Выполнена оптимизация."), centerX, y, 0x55FF55);
            y += 14;
            graphics.m_280653_(this.f_96547_, Component.m_237113_("Чтобы применить изменения, рекомендуется перезапустить игру."), centerX, y, 0xFFFFFF);
            y += 12;
        }

        // Called last, so the button is drawn over the background and the text.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }
}
