// Stand-in for Minecraft's numeric NBT tags (a byte, id 1, or an int, id 3).
package net.minecraft.nbt;

public record NumericTag(byte m_7060_, int m_7047_) implements Tag {
    public static NumericTag ofInt(int value) {
        return new NumericTag((byte) 3, value);
    }

    public static NumericTag ofByte(boolean value) {
        return new NumericTag((byte) 1, value ? 1 : 0);
    }
}
