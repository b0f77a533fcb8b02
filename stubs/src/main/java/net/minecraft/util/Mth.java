// Stand-in for Minecraft's Mth: the math helpers the mods call.
package net.minecraft.util;

public class Mth {
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }
}
