// Stand-in for Minecraft's Item: a name and its default attribute modifiers per slot.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record Item(String name, Map<EquipmentSlot, Multimap<Attribute, AttributeModifier>> modifiers) {
    public Multimap<Attribute, AttributeModifier> modifiers(EquipmentSlot slot) {
        return modifiers.getOrDefault(slot, ImmutableMultimap.of());
    }
}
