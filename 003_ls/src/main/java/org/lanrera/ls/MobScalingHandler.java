/*
 * Scales hostile mobs' max health and attack damage once, server side, from their horizontal
 * distance to a center point and the average skill level of nearby players. Two event paths, spawn
 * finalization and any entity joining a level, run the same checks: server side, scaling enabled,
 * hostile by Enemy or configured type, and not yet flagged. scaleLivingAndMark then computes one
 * multiplier, rewrites the base attribute values and sets a flag in the entity's persistent data
 * so later events skip it. Skill values come from PlayerSkillProvider and tuning values from
 * Config's static fields.
 */
package org.lanrera.ls;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Ls.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobScalingHandler {

    /**
     * Key of the boolean flag stored inside the sub-compound named by the mod id.
     */
    private static final String TAG_KEY_SCALED = "scaled";

    private MobScalingHandler() {}

    @SubscribeEvent
    public static void onMobFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        Mob mob = event.getEntity();
        Level level = mob.m_9236_();
        // Server-side only
        if (level.f_46443_) {
            return;
        }

        if (!Config.scaleHostileMobs) {
            return;
        }

        if (!qualifiesHostile(mob)) {
            return;
        }

        // Needed because both handlers can fire for the same mob, and scaling a base value a
        // second time would compound the multiplier.
        if (alreadyScaled(mob)) {
            return;
        }

        scaleLivingAndMark(mob);
    }

    // Handle entity join events server-side (plain mobs moving into loaded chunks)
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        // Non-living entities have no attributes to scale.
        if (!(event.getEntity() instanceof LivingEntity living)) {
            return;
        }
        // Skip players
        if (living instanceof Player) {
            return;
        }

        if (!Config.scaleHostileMobs) {
            return;
        }

        // Filter to hostile mobs only (Enemy or configured extra types)
        if (!qualifiesHostile(living)) {
            return;
        }

        // Only scale if not already scaled
        if (alreadyScaled(living)) {
            return;
        }

        scaleLivingAndMark(living);
    }

    /**
     * Enemy mobs always qualify; other living entities qualify only if their registry id is in the
     * configured extra set. The empty check skips the registry id lookup in the common case.
     */
    private static boolean qualifiesHostile(LivingEntity entity) {
        boolean isEnemy = entity instanceof Enemy;
        boolean isWhitelisted = !Config.extraHostileTypes.isEmpty()
                && Config.extraHostileTypes.contains(entity.m_6095_().m_204041_().m_205785_().m_135782_());
        return isEnemy || isWhitelisted;
    }

    /**
     * Only reads the flag; a missing sub-compound or key counts as not scaled.
     */
    private static boolean alreadyScaled(LivingEntity entity) {
        var data = entity.getPersistentData();
        var mod = data.m_128469_(Ls.MODID);
        return mod.m_128471_(TAG_KEY_SCALED);
    }

    private static void markScaled(LivingEntity entity) {
        var data = entity.getPersistentData();
        var mod = data.m_128469_(Ls.MODID);
        mod.m_128379_(TAG_KEY_SCALED, true);
        // The sub-compound is stored back under the mod id so the flag stays in the entity's
        // persistent data even when the lookup above created that compound fresh.
        data.m_128365_(Ls.MODID, mod);
    }

    private static void scaleLivingAndMark(LivingEntity entity) {
        Level level = entity.m_9236_();
        double dx, dz;
        Vec3 pos = entity.m_20182_();
        double centerX = 0.0d, centerZ = 0.0d;
        // The center defaults to (0, 0). With the world-spawn option it moves to the middle of the
        // spawn block, so a spawn at x 100, z -40 gives a center of (100.5, -39.5). Height is
        // ignored.
        if (Config.useWorldSpawnAsCenter && level instanceof ServerLevel serverLevel) {
            BlockPos spawn = serverLevel.m_220360_();
            centerX = spawn.m_123341_() + 0.5d;
            centerZ = spawn.m_123343_() + 0.5d;
        }
        dx = pos.f_82479_ - centerX;
        dz = pos.f_82481_ - centerZ;
        double distanceFromWorldCenter = Math.sqrt(dx * dx + dz * dz);

        // With the defaults, 6000 blocks gives 6000 / 300 = 20, below the cap of 50, so the
        // contribution is 0.2. Beyond 15000 blocks it stays at 0.5.
        double distanceFactor = Math.min(distanceFromWorldCenter / Config.distanceDivisor, Config.maxDistanceFactor);
        double distanceContribution = distanceFactor * 0.01d; // e.g., 50 -> +0.5

        // Average skill level across nearby players
        double avgSkillLevel = 0.0d;
        int playerCount = 0;
        if (level instanceof ServerLevel serverLevel) {
            AABB searchBox = entity.m_20191_().m_82400_(Config.playerRadius);
            // Every player whose box overlaps the entity's bounding box grown by playerRadius on
            // each side is counted, so the search area is a box and not a sphere.
            List<Player> players = serverLevel.m_6443_(Player.class, searchBox, p -> true);
            for (Player p : players) {
                avgSkillLevel += PlayerSkillProvider.getSkillLevel(p);
                playerCount++;
            }
        }
        // With no players nearby the sum stays 0, so the skill term adds nothing and no division
        // by zero occurs.
        if (playerCount > 0) {
            avgSkillLevel = avgSkillLevel / playerCount;
        }

        // Normalize by the max skill level; an average at the max level adds +1.0
        double skillContribution = avgSkillLevel / Config.maxSkillLevel;

        // Combined multiplier applied to the base values: base * (1 + bonus)
        double scaleFactor = 1.0d + distanceContribution + skillContribution;

        // Example: a distance term of 0.2 plus an average skill of 57.5 out of 115 (0.5) gives a
        // multiplier of 1.7, so a base max health of 20 becomes 34. The base value itself is
        // rewritten, which is why the scaled flag must prevent a second pass.
        AttributeInstance maxHealthAttr = entity.m_21051_(Attributes.f_22276_);
        double newMax = 0;
        if (maxHealthAttr != null) {
            double baseMax = maxHealthAttr.m_22115_();
            newMax = baseMax * scaleFactor;
            maxHealthAttr.m_22100_(newMax);

            // Heal to full after max change
            entity.m_21153_(entity.m_21233_());
        }

        // Attack damage gets half the bonus, so a multiplier of 1.7 gives 1.35 and a base damage
        // of 3 becomes 4.05.
        double damageScale = 1.0d + (scaleFactor - 1.0d) / 2.0d; // 50% of health bonus, e.g. 1.25 -> 1.125
        // Stays null when the entity has no attack damage attribute, and the debug log then prints
        // null.
        Double newAttackDamage = null;
        AttributeInstance attackAttr = entity.m_21051_(Attributes.f_22281_);
        if (attackAttr != null) {
            double baseAD = attackAttr.m_22115_();
            newAttackDamage = baseAD * damageScale;
            attackAttr.m_22100_(newAttackDamage);
        }

        // The flag is set even when neither attribute exists, so such entities are not checked
        // again on later joins.
        markScaled(entity);

        // In this log, dist is the raw horizontal distance and df is the contribution after
        // capping and scaling by 0.01.
        if (Config.debugLogging) {
            Ls.LOGGER.info(
                    "[LSLevelScale] Scaled {} at ({}, {}, {}) | dist={} df={} avgSkill={} scale={} newMax={} dmgScale={} newAD={}",
                    entity.m_6095_().m_204041_().m_205785_().m_135782_(),
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    distanceFromWorldCenter, distanceContribution, avgSkillLevel, scaleFactor, entity.m_21233_(),
                    damageScale, newAttackDamage
            );
        }
    }
}
