// Stand-in for Minecraft's NBT Tag: ids 1 byte, 3 int, 8 string, 9 list, 10 compound.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();
}
