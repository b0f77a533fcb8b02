// Stand-in for Minecraft's registries, which Forge's IForgeRegistry reads too: values by id.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceLocation name;
    private final BiMap<ResourceLocation, T> values = HashBiMap.create();

    public Registry(String name) {
        this.name = new ResourceLocation(name);
    }

    public <V extends T> V register(String id, V value) {
        values.put(new ResourceLocation(id), value);
        return value;
    }

    public Holder.Reference<T> holder(T value) {
        return new Holder.Reference<>(new ResourceKey<>(name, m_7981_(value)), value);
    }

    public ResourceLocation m_7981_(T value) {
        // An unregistered value gives null here, while the game's ITEM and ENTITY_TYPE registries
        // are defaulted and give their default key instead.
        return values.inverse().get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    @Override
    public T getValue(ResourceLocation key) {
        return values.get(key);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return m_7981_(value);
    }
}
