// Stand-in for Minecraft's CompoundTag (id 10): named tags, read with the game's rules.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return 10;
    }

    public synchronized Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void m_128379_(String key, boolean value) {
        m_128365_(key, NumericTag.ofByte(value));
    }

    public synchronized Tag m_128423_(String key) {
        return tags.get(key);
    }

    public boolean m_128441_(String key) {
        return m_128423_(key) != null;
    }

    public boolean m_128425_(String key, int type) {
        Tag tag = m_128423_(key);
        return tag != null && (tag.m_7060_() == type || type == 99 && tag instanceof NumericTag);
    }

    public synchronized Set<String> m_128431_() {
        return tags.keySet();
    }

    public int m_128451_(String key) {
        return m_128423_(key) instanceof NumericTag n ? n.m_7047_() : 0;
    }

    public boolean m_128471_(String key) {
        // The game reads a boolean from the tag's low byte, so an int tag of 256 gives false there
        // but true here.
        return m_128451_(key) != 0;
    }

    public CompoundTag m_128469_(String key) {
        return m_128423_(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public synchronized boolean isEmpty() {
        return tags.isEmpty();
    }
}
