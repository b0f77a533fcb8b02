// The game's content that the host's actions use, registered before the mods load as the game does:
// attributes (and ranged_weapon:damage, standing in for that mod's), entity types and items.
package host;

import com.google.common.collect.ImmutableMultimap;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;

import static net.minecraft.world.entity.ai.attributes.Attributes.f_22276_;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22281_;

public final class Content {
    public static final Attribute ATTACK_SPEED = new Attribute("attribute.name.generic.attack_speed", 4.0);
    public static final Attribute RANGED_DAMAGE = new Attribute("attribute.name.ranged_weapon.damage", 0.0);
    /**
     * Only two attributes are set for the player, where the game's player has more, such as
     * movement speed.
     */
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>(null, "Player", 1.8F, Map.of(f_22276_, 20.0, f_22281_, 1.0));
    public static final EntityType<AbstractArrow> ARROW = new EntityType<>(AbstractArrow::new, "Arrow", 0.5F, Map.of());

    private Content() {
    }

    /**
     * Each modifier's UUID comes from its name, so modifiers with one name share one UUID; the
     * game's weapon modifiers use fixed UUID constants instead.
     */
    private static AttributeModifier modifier(String name, double amount, Operation operation) {
        return new AttributeModifier(UUID.nameUUIDFromBytes(name.getBytes()), name, amount, operation);
    }

    static void register() {
        BuiltInRegistries.f_256951_.register("generic.max_health", f_22276_);
        BuiltInRegistries.f_256951_.register("generic.attack_damage", f_22281_);
        BuiltInRegistries.f_256951_.register("generic.attack_speed", ATTACK_SPEED);
        BuiltInRegistries.f_256951_.register("ranged_weapon:damage", RANGED_DAMAGE);

        BuiltInRegistries.ENTITY_TYPE.register("player", PLAYER);
        BuiltInRegistries.ENTITY_TYPE.register("arrow", ARROW);
        BuiltInRegistries.ENTITY_TYPE.register("zombie", new EntityType<Monster>(Monster::new, "Zombie", 1.95F, Map.of(f_22276_, 20.0, f_22281_, 3.0)));
        BuiltInRegistries.ENTITY_TYPE.register("pig", new EntityType<Mob>(Mob::new, "Pig", 0.9F, Map.of(f_22276_, 10.0)));

        BuiltInRegistries.ITEM.register("diamond_sword", new Item("Diamond Sword", Map.of(EquipmentSlot.MAINHAND, ImmutableMultimap.of(
                f_22281_, modifier("Weapon modifier", 6.0, Operation.ADDITION),
                ATTACK_SPEED, modifier("Weapon speed modifier", -2.4, Operation.ADDITION)))));
        BuiltInRegistries.ITEM.register("bow", new Item("Bow", Map.of()));
        BuiltInRegistries.ITEM.register("ranged_weapon:longbow", new Item("Longbow", Map.of(EquipmentSlot.MAINHAND, ImmutableMultimap.of(
                RANGED_DAMAGE, modifier("Ranged damage", 2.0, Operation.ADDITION),
                RANGED_DAMAGE, modifier("Ranged damage bonus", 0.5, Operation.MULTIPLY_BASE)))));
    }
}
