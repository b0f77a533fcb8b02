// Stand-in for Minecraft's ItemStack: one item held or worn.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemStack(Item m_41720_) {
    public static final ItemStack EMPTY = new ItemStack(null);

    public boolean m_41619_() {
        return m_41720_ == null;
    }

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // The game's empty stack yields no modifiers; EMPTY here has no item.
        return m_41720_.modifiers(slot);
    }

    public Component m_41786_() {
        return Component.m_237113_(m_41619_() ? "Air" : m_41720_.name());
    }
}
