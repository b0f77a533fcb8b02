/*
 * Mod entry point that registers Config.SPEC as the common config when constructed, which leads to
 * the config events that fill Config's fields, then logs a start message.
 */
package org.lanrera.ls;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

// The value here should match an entry in the META-INF/mods.toml file
@Mod(Ls.MODID)
public class Ls
{

    /**
     * Also serves as the key of the per-entity persistent sub-compound that holds the scaled flag.
     */
    public static final String MODID = "lslvlscale";

    public static final Logger LOGGER = LogUtils.getLogger();

    public Ls()
    {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        LOGGER.info("LS Level Scale mod initialized");
    }
}
