/*
 * Mod entry point: its constructor registers Config.SPEC as the COMMON config, and that
 * registration is what lets Config.onLoad later fill the static settings fields.
 */
package org.lanrera.lsrezistarrow;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(Lsrezistarrow.MODID)
public class Lsrezistarrow
{
    public static final String MODID = "lsrezistarrow";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Lsrezistarrow()
    {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
