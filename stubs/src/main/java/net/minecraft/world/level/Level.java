// Stand-in for Minecraft's Level: its side, game time and the entities in it. Adding an entity
// posts Forge's EntityJoinLevelEvent first; a cancelled join leaves it out.
package net.minecraft.world.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public final boolean f_46443_;
    private final DamageSources damageSources = new DamageSources();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private long gameTime;

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public long m_46467_() {
        return gameTime;
    }

    /**
     * Game time advances only when the host calls this with a tick count.
     */
    public void tick(long ticks) {
        gameTime += ticks;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public List<Entity> entities() {
        return entities;
    }

    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        return entities.add(entity);
    }

    public void remove(Entity entity) {
        entities.remove(entity);
    }

    /**
     * Scans every entity in the level, not only those in sections near the box.
     */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_20191_().intersects(box) && filter.test(entity)).toList();
    }
}
