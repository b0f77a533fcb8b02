// Stand-in for Minecraft's StringTag (id 8).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public byte m_7060_() {
        return 8;
    }
}
