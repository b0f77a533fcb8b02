// Stand-in for Minecraft's EntityType: how to make an entity of a type, its height and default attributes.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final Factory<T> factory;
    public final String name;
    public final float height;
    /**
     * The game keeps default attributes in DefaultAttributes, not on the type.
     */
    public final Map<Attribute, Double> attributes;

    public EntityType(Factory<T> factory, String name, float height, Map<Attribute, Double> attributes) {
        this.factory = factory;
        this.name = name;
        this.height = height;
        this.attributes = attributes;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public Holder.Reference<EntityType<?>> m_204041_() {
        return BuiltInRegistries.ENTITY_TYPE.holder(this);
    }
}
