// Stand-in for Forge 47's IForgeRegistry, written from this mod's callers.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * registry() exists only in this stub; Forge's IForgeRegistry has no such method.
 */
public interface IForgeRegistry<T> {
    ResourceKey<Registry<T>> getRegistryKey();
    Registry<T> registry();

    @Nullable default T getValue(ResourceLocation name) { return registry().m_7745_(name); }
    @Nullable default ResourceLocation getKey(T value) { return registry().m_7981_(value); }
}
