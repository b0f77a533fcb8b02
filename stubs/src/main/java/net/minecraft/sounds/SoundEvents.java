// Stand-in for Minecraft's SoundEvents: the sound that the toast plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12475_ = new SoundEvent(new ResourceLocation("ui.toast.in"));
}
