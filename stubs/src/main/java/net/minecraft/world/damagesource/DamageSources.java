// Stand-in for Minecraft's DamageSources: sources with an entity are made anew, plain ones are shared,
// as in the game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null);
    private final DamageSource magic = new DamageSource("magic", null, null);
    private final DamageSource outOfWorld = new DamageSource("fell_out_of_world", null, null);

    public DamageSource m_269075_(Player player) {
        return new DamageSource("player_attack", player, player);
    }

    public DamageSource m_269104_(Entity cause, Entity attacker) {
        return new DamageSource("indirect_magic", cause, attacker);
    }

    public DamageSource m_269264_() {
        return generic;
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob_attack", mob, mob);
    }

    public DamageSource m_269341_() {
        return outOfWorld;
    }

    public DamageSource m_269425_() {
        return magic;
    }

    /**
     * The game's arrow source takes an AbstractArrow; any Entity passes here.
     */
    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource("arrow", arrow, owner);
    }
}
