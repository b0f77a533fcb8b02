// Stand-in for Forge's GuiOverlayManager: the HUD overlays, in drawing order.
package net.minecraftforge.client.gui.overlay;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiOverlayManager {
    /**
     * Forge lists many more overlays; this stub has five.
     */
    public static final List<NamedGuiOverlay> OVERLAYS = List.of("hotbar", "player_health", "armor_level", "food_level", "experience_bar")
            .stream().map(id -> new NamedGuiOverlay(new ResourceLocation(id))).toList();

    public static NamedGuiOverlay findOverlay(ResourceLocation id) {
        return OVERLAYS.stream().filter(overlay -> overlay.id().equals(id)).findFirst().orElse(null);
    }
}
