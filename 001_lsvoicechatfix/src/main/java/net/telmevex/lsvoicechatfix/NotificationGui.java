/*
 * Draws the voice chat reminder as a toast with a background, a yellow title, white description
 * text and the microphone icon, and plays a sound once, for 5000 ms. The description is wrapped at
 * 165 pixels. A single line gets a fixed layout with the title above the description. Several
 * lines cross-fade from the title alone to a scaled-down description.
 */
package net.telmevex.lsvoicechatfix;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NotificationGui implements Toast {
    public static final int DISPLAY_TIME = 5000;
    private static final int MAX_TEXT_WIDTH = 125;
    private static final int DESCRIPTION_OFFSET_Y = 18;
    private static final int TITLE_OFFSET_Y = 7;
    private static final int ICON_X = 8;
    private static final int ICON_Y = 8;
    private static final int ICON_SIZE = 16;
    private static final int FADE_START_TIME = 1500;
    private static final float FADE_DURATION = 300.0F;

    private boolean playedSound;
    private final Component title;
    private final Component description;

    public NotificationGui(Component title, Component description) {
        this.title = title;
        this.description = description;
    }

    @Override
    public Toast.Visibility m_7172_(GuiGraphics guiGraphics, ToastComponent toastComponent, long timeSinceDisplayed) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280218_(f_94893_, 0, 0, 0, 0, this.m_7828_(), this.m_94899_());

        // A null title or description hides the toast on its first frame.
        if (title == null || description == null) {
            return Toast.Visibility.HIDE;
        }

        // This wraps the description at 165 pixels. Its line count picks between the single-line
        // and multi-line layouts below.
        List<FormattedCharSequence> descriptionLines = toastComponent.m_94929_().f_91062_.m_92923_(description, 165);
        int titleColor = 0xFFFF00;

        if (descriptionLines.size() == 1) {
            renderSingleLine(guiGraphics, toastComponent, descriptionLines, titleColor);
        } else {
            renderMultipleLines(guiGraphics, toastComponent, descriptionLines, timeSinceDisplayed, titleColor);
        }

        // The same instance is drawn every frame, so playedSound limits the sound to the first
        // frame with a positive time.
        if (!playedSound && timeSinceDisplayed > 0L) {
            playedSound = true;
            toastComponent.m_94929_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_119755_(SoundEvents.f_12475_, 1.0F, 1.0F)
            );
        }

        guiGraphics.m_280163_(Lsvoicechatfix.MICROPHONE_ICON, ICON_X, ICON_Y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        guiGraphics.m_280168_().m_85849_();

        // A frame at 4999 ms still shows the toast, and one at 5000 ms or later hides it.
        return timeSinceDisplayed >= DISPLAY_TIME ? Toast.Visibility.HIDE : Toast.Visibility.SHOW;
    }

    /**
     * Title goes at (30, 7) and the one description line at (30, 18), clear of the 16-pixel icon
     * at (8, 8). OR-ing 0xFF000000 gives the yellow title full alpha, and -1 is opaque white.
     */
    private void renderSingleLine(GuiGraphics guiGraphics, ToastComponent toastComponent, List<FormattedCharSequence> descriptionLines, int titleColor) {
        int textWidth = toastComponent.m_94929_().f_91062_.m_92724_(descriptionLines.get(0));
        if (textWidth > MAX_TEXT_WIDTH) {
            guiGraphics.m_280614_(toastComponent.m_94929_().f_91062_, title, 30, TITLE_OFFSET_Y, titleColor | 0xFF000000, false);
            guiGraphics.m_280649_(toastComponent.m_94929_().f_91062_, descriptionLines.get(0), 30, DESCRIPTION_OFFSET_Y, -1, false);
        } else {
            guiGraphics.m_280614_(toastComponent.m_94929_().f_91062_, title, 30, TITLE_OFFSET_Y, titleColor | 0xFF000000, false);
            guiGraphics.m_280649_(toastComponent.m_94929_().f_91062_, descriptionLines.get(0), 30, DESCRIPTION_OFFSET_Y, -1, false);
        }
    }

    private void renderMultipleLines(GuiGraphics guiGraphics, ToastComponent toastComponent, List<FormattedCharSequence> descriptionLines, long timeSinceDisplayed, int titleColor) {
        if (timeSinceDisplayed < FADE_START_TIME) {
            // Title alpha is clamp((1500 - t) / 300, 0, 1) * 255, so it is full until 1200 ms and
            // 127 at 1350 ms. The OR with 67108864 (0x04000000) keeps the alpha byte at 4 or more.
            int fadeAlpha = Mth.m_14143_(Mth.m_14036_((float) (FADE_START_TIME - timeSinceDisplayed) / FADE_DURATION, 0.0F, 1.0F) * 255.0F) << 24 | 67108864;
            guiGraphics.m_280614_(toastComponent.m_94929_().f_91062_, title, 30, 11, titleColor | fadeAlpha, false);
        } else {
            // Description alpha climbs the same way to 252 at 1800 ms, for example 126 at 1650 ms.
            int fadeAlpha = Mth.m_14143_(Mth.m_14036_((float) (timeSinceDisplayed - FADE_START_TIME) / FADE_DURATION, 0.0F, 1.0F) * 252.0F) << 24 | 67108864;
            // Centres the block of 9-pixel lines and adds 3. With 3 lines this gives height/2 - 13
            // + 3, because 27 / 2 truncates to 13.
            int initialY = this.m_94899_() / 2 - descriptionLines.size() * 9 / 2 + 3;
            PoseStack poseStack = guiGraphics.m_280168_();
            poseStack.m_85836_();
            // The 0.88 scale also shrinks the x of 30 and these y values, so the text lands at 88%
            // of those positions.
            poseStack.m_85841_(0.88F, 0.88F, 0.88F);

            for (FormattedCharSequence line : descriptionLines) {
                guiGraphics.m_280649_(toastComponent.m_94929_().f_91062_, line, 30, initialY, 16777215 | fadeAlpha, false);
                initialY += 9;
            }

            poseStack.m_85849_();
        }
    }
}
