/*
 * Takes over arrow hits on the server side. For living targets whose entity type is in
 * Config.AFFECTED_TYPES, it cancels the normal impact and deals its own reduced damage instead.
 * onProjectileImpact adds the arrow's base value to the additive ranged_weapon:damage modifiers on
 * the shooter's two held stacks, which getRangedWeaponBonus gathers through sumBonusFromStack, and
 * then scales the sum by the configured reduction. It then picks a damage source from the Config
 * flags and retries with a chain of other sources when the first is refused. It can also force the
 * health drop to match the damage, and it discards the arrow on both paths that follow the cancel.
 */
package org.lanrera.lsrezistarrow.event;

import com.google.common.collect.Multimap;
import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.lanrera.lsrezistarrow.Config;
import org.lanrera.lsrezistarrow.Lsrezistarrow;
import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = Lsrezistarrow.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowImpactHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The attribute is resolved from the Forge registry by this id on each call; if nothing is
     * registered under it, getRangedWeaponBonus returns 0.
     */
    private static final ResourceLocation RANGED_WEAPON_DAMAGE_ID = new ResourceLocation("ranged_weapon", "damage");

    /**
     * Both hand slots count and their bonuses add together, so +2 on the main-hand stack and +1 on
     * the off-hand stack give 3.0.
     */
    private static double getRangedWeaponBonus(LivingEntity owner) {
        Attribute rangedAttr = ForgeRegistries.ATTRIBUTES.getValue(RANGED_WEAPON_DAMAGE_ID);
        if (rangedAttr == null) return 0.0;
        double sum = 0.0;
        ItemStack main = owner.m_6844_(EquipmentSlot.MAINHAND);
        ItemStack off = owner.m_6844_(EquipmentSlot.OFFHAND);
        sum += sumBonusFromStack(main, EquipmentSlot.MAINHAND, rangedAttr);
        sum += sumBonusFromStack(off, EquipmentSlot.OFFHAND, rangedAttr);
        return sum;
    }

    /**
     * Only ADDITION modifiers are summed, and other operations are left out. Entries are matched
     * to the attribute by reference. A null or empty stack, or a null or empty modifier map,
     * yields 0.
     */
    private static double sumBonusFromStack(ItemStack stack, EquipmentSlot slot, Attribute attr) {
        if (stack == null || stack.m_41619_()) return 0.0;
        Multimap<Attribute, AttributeModifier> map = stack.m_41638_(slot);
        if (map == null || map.isEmpty()) return 0.0;
        double s = 0.0;
        for (Map.Entry<Attribute, AttributeModifier> entry : map.entries()) {
            if (entry.getKey() == attr) {
                AttributeModifier mod = entry.getValue();
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    s += mod.m_22218_();
                }
            }
        }
        return s;
    }

    /**
     * HIGHEST priority with receiveCanceled lets this run ahead of lower-priority listeners, and
     * still run when an earlier listener has already canceled the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (arrow.m_9236_().f_46443_) return; // 仅服务端处理

        HitResult hit = event.getRayTraceResult();
        // Block hits, and hits on entities that are not living, return before any cancel, so they
        // keep the default impact handling.
        if (!(hit instanceof EntityHitResult ehr)) return;
        if (!(ehr.m_82443_() instanceof LivingEntity target)) return;

        if (Config.debug) {
            LOGGER.info("Arrow impact: target='{}' type={} owner={} projectile={}",
                    target.m_5446_().getString(),
                    ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()),
                    arrow.m_19749_(),
                    arrow);
        }

        // The check is by entity type. Living targets that are not listed also keep the normal
        // arrow behaviour, because the event has not been canceled yet.
        if (!Config.AFFECTED_TYPES.contains(target.m_6095_())) {
            if (Config.debug) {
                LOGGER.info("Skipped: target type {} not in affectedEntities",
                        ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()));
            }
            return;
        }

        // 取消默认命中处理
        event.setCanceled(true);
        if (Config.debug) {
            LOGGER.info("Default projectile impact canceled (custom reduction applies)");
        }

        // 基础箭伤
        double base = arrow.m_36789_();
        // The bonus needs a living shooter. An arrow with no owner, or with a non-living owner,
        // uses its base value alone.
        double rangedBonus = 0.0;
        Entity ownerForBonus = arrow.m_19749_();
        if (ownerForBonus instanceof LivingEntity livingOwnerForBonus) {
            rangedBonus = getRangedWeaponBonus(livingOwnerForBonus);
        }
        double raw = base + rangedBonus;

        // The config percent (key damageRetainedPercent) is taken off the damage, not kept. For
        // example, raw 6.0 at 25 gives 4.5. A percent above 100 would go negative and is clamped
        // to 0.
        float damage = (float) Math.max(0.0, raw * (1.0 - Config.damageReductionPercent / 100.0));

        if (Config.debug) {
            LOGGER.info("Damage calc: base={} rangedBonus={} raw={} reductionPercent={} final={}",
                    base, rangedBonus, raw, Config.damageReductionPercent, damage);
        }

        // This is reached only when the reduction is 100 or more, or when raw is 0 or less. Since
        // the event is already canceled, the arrow is removed without hurting the target.
        if (damage <= 0f) {
            if (Config.debug) {
                LOGGER.info("Final damage is 0 -> no damage will be applied");
            }
            arrow.m_146870_();
            if (Config.debug) {
                LOGGER.info("Arrow entity discarded after custom handling (0 damage)");
            }
            return;
        }

        // Both values are captured before the hit so that the ensureExactDamage step can measure
        // what the hit actually removed.
        float healthBefore = target.m_21223_();
        float absorbBefore = target.m_6103_();
        if (Config.debug) {
            LOGGER.info("Target health before: {} (absorb: {})", healthBefore, absorbBefore);
        }

        // 生成伤害来源
        DamageSource source;
        Entity owner = arrow.m_19749_();
        // With bypassShield set, the source is the one the log calls indirectMagic, built from the
        // arrow and its owner; an ownerless arrow uses generic instead. Without bypassShield, the
        // source follows the owner type: player, then any other living entity, then generic.
        if (Config.bypassShield) {
            if (owner != null) {
                source = target.m_269291_().m_269104_(arrow, owner);
                if (Config.debug) LOGGER.info("Using DamageSource: indirectMagic (bypassShield=true)");
            } else {
                source = target.m_269291_().m_269264_();
                if (Config.debug) LOGGER.info("Using DamageSource: generic (no owner, bypassShield=true)");
            }
        } else if (owner instanceof Player player) {
            source = target.m_269291_().m_269075_(player);
            if (Config.debug) LOGGER.info("Using DamageSource: playerAttack (bypassShield=false)");
        } else if (owner instanceof LivingEntity livingOwner) {
            source = target.m_269291_().m_269333_(livingOwner);
            if (Config.debug) LOGGER.info("Using DamageSource: mobAttack (bypassShield=false)");
        } else {
            source = target.m_269291_().m_269264_();
            if (Config.debug) LOGGER.info("Using DamageSource: generic (bypassShield=false)");
        }

        // This repeats the branch above only to label log output. A fallback that succeeds below
        // overwrites it.
        String sourceName = Config.bypassShield ? "indirectMagic" : (owner instanceof Player ? "playerAttack" : (owner instanceof LivingEntity ? "mobAttack" : "generic"));

        // The boolean result decides whether fallbacks run; false is treated as the target
        // refusing this source.
        boolean applied = target.m_6469_(source, damage);
        // Fallbacks are tried in a fixed order: playerAttack, mobAttack, magic, generic, and
        // optionally fellOutOfWorld. The chain stops at the first one accepted. Each is skipped
        // when the factory returns the very object already held in source, compared by reference.
        // A player owner is also a LivingEntity, so a refused playerAttack is followed by a
        // mobAttack try.
        if (!applied && Config.useFallbacks) {
            if (Config.debug) LOGGER.info("Primary damage was BLOCKED -> trying fallbacks");

            if (!applied && owner instanceof Player player) {
                DamageSource alt = target.m_269291_().m_269075_(player);
                if (alt != source) {
                    if (Config.debug) LOGGER.info("Fallback: playerAttack");
                    applied = target.m_6469_(alt, damage);
                    if (applied) {
                        source = alt;
                        sourceName = "playerAttack(fallback)";
                    }
                }
            }
            if (!applied && owner instanceof LivingEntity livingOwner) {
                DamageSource alt = target.m_269291_().m_269333_(livingOwner);
                if (alt != source) {
                    if (Config.debug) LOGGER.info("Fallback: mobAttack");
                    applied = target.m_6469_(alt, damage);
                    if (applied) {
                        source = alt;
                        sourceName = "mobAttack(fallback)";
                    }
                }
            }
            if (!applied) {
                DamageSource alt = target.m_269291_().m_269425_();
                if (alt != source) {
                    if (Config.debug) LOGGER.info("Fallback: magic");
                    applied = target.m_6469_(alt, damage);
                    if (applied) {
                        source = alt;
                        sourceName = "magic(fallback)";
                    }
                }
            }
            if (!applied) {
                DamageSource alt = target.m_269291_().m_269264_();
                if (alt != source) {
                    if (Config.debug) LOGGER.info("Fallback: generic");
                    applied = target.m_6469_(alt, damage);
                    if (applied) {
                        source = alt;
                        sourceName = "generic(fallback)";
                    }
                }
            }
            // This last step runs only when allowOutOfWorldFallback is on, and unlike the others
            // it has no same-source check.
            if (!applied && Config.allowOutOfWorldFallback) {
                DamageSource alt = target.m_269291_().m_269341_();
                if (Config.debug) LOGGER.info("Fallback: fellOutOfWorld");
                applied = target.m_6469_(alt, damage);
                if (applied) {
                    source = alt;
                    sourceName = "fellOutOfWorld(fallback)";
                }
            }
        }

        if (Config.debug) {
            if (applied) {
                LOGGER.info("Applied damage={} via {} to '{}' ({})", damage, sourceName,
                        target.m_5446_().getString(),
                        ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()));
            } else {
                LOGGER.info("All damage attempts were BLOCKED/IGNORED by target '{}' ({})",
                        target.m_5446_().getString(),
                        ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()));
            }
        }

        // Only health is compared. If the hit removed less health than damage, the shortfall is
        // subtracted directly, with a floor of 0. For example, damage 4.5 with health going from
        // 20 to 17 leaves a remainder of 1.5, so health is set to 15.5. The 0.001 margin ignores
        // float rounding, and takenTotal is only logged. This also runs when every attempt was
        // refused; if health is then unchanged, the whole damage is subtracted here.
        if (Config.ensureExactDamage) {
            float healthAfter = target.m_21223_();
            float absorbAfter = target.m_6103_();
            float takenHealth = healthBefore - healthAfter;
            float takenTotal = (healthBefore + absorbBefore) - (healthAfter + absorbAfter);
            float remainder = damage - takenHealth;
            if (remainder > 0.001f) {
                float newHealth = Math.max(0, healthAfter - remainder);
                target.m_21153_(newHealth);
                if (Config.debug) {
                    LOGGER.info("EnsureExactDamage: health {} -> {}, takenHealth={}, takenTotal={}, remainderFixed={}",
                            healthAfter, newHealth, takenHealth, takenTotal, remainder);
                }
            }
        }

        // The impact was canceled, so the arrow is removed here rather than being left to the
        // default handling.
        arrow.m_146870_();
        if (Config.debug) {
            LOGGER.info("Arrow entity discarded after custom handling");
        }
    }
}
