// Stand-in for Forge's RenderGuiOverlayEvent.Pre: posted before each HUD overlay is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final NamedGuiOverlay overlay;
    private final GuiGraphics graphics;

    public RenderGuiOverlayEvent(NamedGuiOverlay overlay, GuiGraphics graphics) {
        this.overlay = overlay;
        this.graphics = graphics;
    }

    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    public GuiGraphics getGuiGraphics() {
        return graphics;
    }

    /**
     * Forge's version also carries the window and partial tick.
     */
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(NamedGuiOverlay overlay, GuiGraphics graphics) {
            super(overlay, graphics);
        }
    }
}
