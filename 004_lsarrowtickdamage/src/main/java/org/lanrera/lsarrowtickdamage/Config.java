/*
 * Defines the Forge config spec with a per-tick arrow limit (0 to 64, default 3) and a debug flag.
 * When a ModConfigEvent arrives, it copies their values into public static fields that other code
 * reads directly.
 */
package org.lanrera.lsarrowtickdamage;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = Lsarrowtickdamage.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.IntValue MAX_ARROWS_PER_TICK = BUILDER
            .comment("Maximum number of arrows per tick that can damage a single entity.")
            .defineInRange("maxArrowsPerTick", 3, 0, 64);

    private static final ForgeConfigSpec.BooleanValue DEBUG = BUILDER
            .comment("Enable debug logging for lsarrowtickdamage.")
            .define("debug", false);

    /**
     * Built only after both values are defined on BUILDER, which the order of the static
     * initializers guarantees.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These hold defaults matching the spec until onLoad runs.
     */
    public static int maxArrowsPerTick = 3;
    public static boolean debug = false;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        maxArrowsPerTick = MAX_ARROWS_PER_TICK.get();
        debug = DEBUG.get();
    }
}
