/*
 * Derives a player's skill level from the skill tree capability data saved into the player's NBT:
 * the stored Points value plus a count of the entries under Skills. Each call writes the player
 * into a fresh compound, then looks up the ForgeCaps and skill tree compounds. A null player, the
 * client side, any missing compound or any exception gives 0. MobScalingHandler averages these
 * values over nearby players.
 */
package org.lanrera.ls;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

public final class PlayerSkillProvider {

    private PlayerSkillProvider() {}

    // Returns total skill level derived from Passive Skill Tree capability
    public static int getSkillLevel(Player player) {
        if (player == null || player.m_9236_().f_46443_) {
            return 0; // No player, or client side without skill data
        }
        try {
            CompoundTag root = new CompoundTag();
            // Fills root with the player's saved data, including capabilities, on every call.
            // Nothing is cached between calls.
            player.m_20240_(root);
            if (!root.m_128425_("ForgeCaps", 10)) return 0; // 10 = compound tag
            CompoundTag forgeCaps = root.m_128469_("ForgeCaps");
            if (!forgeCaps.m_128425_("skilltree:player_skills", 10)) return 0;
            CompoundTag pst = forgeCaps.m_128469_("skilltree:player_skills");
            // A missing Points key reads as 0.
            int points = pst.m_128451_("Points");
            int skillsCount = 0;
            if (pst.m_128441_("Skills")) {
                Tag skills = pst.m_128423_("Skills");
                skillsCount = countSkills(skills);
            }
            // Clamped at 0 so negative stored values cannot lower mob scaling; for example, Points
            // 3 with 5 counted skills gives 8.
            int total = Math.max(0, points + skillsCount);
            if (Config.debugLogging) {
                Ls.LOGGER.info("[LSLevelScale] PST NBT for {} -> Points={} SkillsCount={} Total={}",
                        player.m_7755_().getString(), points, skillsCount, total);
            }
            return total;
        } catch (Exception e) {
            if (Config.debugLogging) {
                Ls.LOGGER.warn("[LSLevelScale] Failed PST NBT read for {}: {}", player.m_7755_().getString(), e.toString());
            }
            return 0;
        }
    }

    /**
     * Counts skills whatever shape Skills has. In a list, type-8 elements add 1 each, compounds
     * add their key count and numbers add their value if positive; a lone compound adds its key
     * count and a lone number its value. Example: a list with two type-8 entries and one three-key
     * compound counts 2 + 3 = 5.
     */
    private static int countSkills(Tag tag) {
        if (tag == null) return 0;
        if (tag instanceof ListTag list) {
            int count = 0;
            for (Tag el : list) {
                if (el.m_7060_() == 8) { // 8 = string tag, skill id strings
                    count++;
                } else if (el instanceof CompoundTag c) {
                    count += c.m_128431_().size();
                } else if (el instanceof NumericTag n) {
                    count += Math.max(0, n.m_7047_());
                }
            }
            return count;
        } else if (tag instanceof CompoundTag c) {
            return c.m_128431_().size();
        } else if (tag instanceof NumericTag n) {
            return Math.max(0, n.m_7047_());
        }
        return 0;
    }
}
