// Stand-in for Minecraft's BuiltInRegistries; host.Content fills them before the mods load.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<Attribute> f_256951_ = new Registry<>("attribute");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("entity_type");
    public static final Registry<Item> ITEM = new Registry<>("item");
}
