/*
 * Limits how many arrow hits one entity can take in a single game tick. On each arrow impact on an
 * entity, it looks up a count keyed by the target's UUID in static state shared by every call.
 * Once that count reaches Config.maxArrowsPerTick, the impact is cancelled and arrow.m_146870_()
 * is called. The counts are cleared whenever gameTime changes, so they only ever describe the
 * current tick.
 */
package org.lanrera.lsarrowtickdamage;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = Lsarrowtickdamage.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowLimitHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Keyed by the target's UUID, so hits from different arrows and shooters on the same entity
     * share one count.
     */
    private static final Map<UUID, Integer> hitsThisTick = new HashMap<>();
    private static long lastTick = -1;

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.getProjectile().m_9236_().f_46443_) return;
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;

        Entity target = hit.m_82443_();
        long gameTime = arrow.m_9236_().m_46467_();

        // A new tick value drops every count at once, so the limit applies per tick and counts
        // never add up across ticks.
        if (gameTime != lastTick) {
            hitsThisTick.clear();
            lastTick = gameTime;
        }

        // Clamped at 0, where current >= limit holds for every hit and all arrow hits on entities
        // are blocked. With limit 3, the first three hits store counts 1, 2 and 3, and the fourth
        // sees current 3 and is cancelled.
        int limit = Math.max(0, Config.maxArrowsPerTick);
        UUID id = target.m_20148_();
        int current = hitsThisTick.getOrDefault(id, 0);

        if (current >= limit) {
            // Blocked hits return before the put, so they never raise the stored count.
            event.setCanceled(true);
            arrow.m_146870_();

            if (Config.debug) {
                LOGGER.info("[lsarrowtickdamage] Blocked extra arrow on entity {} at tick {} (limit={})",
                        target.m_20149_(), gameTime, limit);
            }
            return;
        }

        hitsThisTick.put(id, current + 1);
        if (Config.debug) {
            LOGGER.info("[lsarrowtickdamage] Allowed arrow hit {}/{} on entity {} at tick {}",
                    current + 1, limit, target.m_20149_(), gameTime);
        }

    }
}
