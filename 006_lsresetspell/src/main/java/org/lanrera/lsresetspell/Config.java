/*
 * Builds an empty Forge config spec with no entries, which the mod registers as its common config.
 */
package org.lanrera.lsresetspell;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private Config() {
    }

}
