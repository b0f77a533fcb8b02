// Stand-in for Minecraft's Entity: a thing in a level with an id, a place and Forge's saved data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    public final int id = NEXT_ID.getAndIncrement();
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private CompoundTag persistentData = new CompoundTag();
    /** Capabilities that other mods attach, saved under "ForgeCaps". */
    public CompoundTag capabilities = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 m_20182_() {
        // The game's position also holds y; this Vec3 has only x and z.
        return new Vec3(x, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_20206_() {
        return type.height;
    }

    public AABB m_20191_() {
        // Width is always 0.6 here; the game takes it from the entity type.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + type.height, z + 0.3);
    }

    public void m_146870_() {
        level.remove(this);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setPersistentData(CompoundTag data) {
        persistentData = data;
    }

    /**
     * Only Forge data is saved; the game also writes position, motion and UUID.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("ForgeData", persistentData);
        if (!capabilities.isEmpty()) {
            tag.m_128365_("ForgeCaps", capabilities);
        }
        return tag;
    }

    public Component m_7755_() {
        return Component.m_237113_(type.name);
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public void m_213846_(Component message) {
    }

    public DamageSources m_269291_() {
        return level.damageSources();
    }

    @Override
    public String toString() {
        return type.name + "#" + id;
    }
}
