/*
 * Forge mod entry point whose constructor registers Config.SPEC as the common config, while
 * CommandListener subscribes through its own annotation.
 */
package org.lanrera.lsresetspell;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(Lsresetspell.MODID)
public class Lsresetspell {
    public static final String MODID = "lsresetspell";

    public Lsresetspell() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
