/*
 * Wires the mod into Forge: the constructor registers the common-setup listener and the config
 * spec. Setup work runs C2MEConfigurator.adjust and, if it reports a change, sets a volatile flag
 * that both event subscribers read. On the client, the title screen is swapped once for
 * MemoryWarningScreen when the heap limit is under 8 GiB or the flag is set. While the flag is
 * set, each player who logs in gets a restart notice.
 */
package org.lanrera.lsc2meoptimizer;

import com.mojang.logging.LogUtils;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(Lsc2meoptimizer.MODID)
public class Lsc2meoptimizer {
    public static final String MODID = "lsc2meoptimizer";
    private static final Logger LOGGER = LogUtils.getLogger();

    // Флаг, что конфиг C2ME изменён в этом запуске
    private static volatile boolean CONFIG_CHANGED_THIS_LAUNCH = false;

    public Lsc2meoptimizer() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the file edit as queued setup work; the flag is volatile so later reads
        // on other threads see this write.
        event.enqueueWork(() -> {
            C2MEConfigurator.Result r = C2MEConfigurator.adjust(LOGGER);
            if (r.changed) {
                CONFIG_CHANGED_THIS_LAUNCH = true;
                LOGGER.info("[lsc2meoptimizer] C2ME config adjusted at {} with parallelism {}", r.file, r.parallelism);
            } else {
                LOGGER.info("[lsc2meoptimizer] C2ME config OK (no changes needed)");
            }
        });
    }

    /**
     * Проверяет, выделено ли меньше 8 ГБ памяти.
     */
    private static boolean isLowMemoryAllocated() {
        long maxBytes = Runtime.getRuntime().maxMemory();
        // 8 * 1024^3 = 8,589,934,592 bytes; the long literals keep the product from overflowing
        // int.
        long threshold = 8L * 1024L * 1024L * 1024L; // 8 ГБ в байтах

        // For example, a 6 GiB heap limit gives 6,442,450,944 < 8,589,934,592, so the result is
        // true.
        return maxBytes < threshold;
    }

    @Mod.EventBusSubscriber(modid = Lsc2meoptimizer.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientEvents {

        /**
         * Set only when a warning is actually shown, so title screens that open with nothing to
         * report keep later openings checked.
         */
        private static boolean shown = false;

        @SubscribeEvent
        public static void onScreenOpening(ScreenEvent.Opening event) {
            if (shown) return; // показываем только один раз
            if (!(event.getScreen() instanceof TitleScreen)) return; // только на главном меню

            boolean lowMem = isLowMemoryAllocated();
            boolean cfgChanged = CONFIG_CHANGED_THIS_LAUNCH;

            // Подменяем экран только если есть что показать
            if (lowMem || cfgChanged) {
                shown = true;
                // The current title screen is handed over so the warning's button can return to
                // it.
                event.setNewScreen(new MemoryWarningScreen(event.getScreen(), lowMem, cfgChanged));
            }
        }
    }

    @Mod.EventBusSubscriber(modid = Lsc2meoptimizer.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerEvents {
        @SubscribeEvent
        public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // This subscriber has no Dist filter, so it is registered on both sides and fires only
            // after setup reported a change.
            if (CONFIG_CHANGED_THIS_LAUNCH) {
                event.getEntity().m_213846_(
                        Component.m_237113_("Выполнена оптимизация C2ME. Для применения настроек рекомендуется перезапустить игру/сервер.")
                );
            }
        }
    }
}
