/*
 * Mod entry point whose constructor registers Config.SPEC as a COMMON config. That registration is
 * what lets Config.onLoad receive its ModConfigEvent and fill the static fields.
 */
package org.lanrera.lsarrowtickdamage;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(Lsarrowtickdamage.MODID)
public class Lsarrowtickdamage {
    public static final String MODID = "lsarrowtickdamage";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Lsarrowtickdamage() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        LOGGER.info("Mod '{}' initialized", MODID);
    }
}
