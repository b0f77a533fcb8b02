/*
 * Builds an empty Forge config spec, which the mod registers as its common config.
 */
package org.lanrera.lsc2meoptimizer;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
