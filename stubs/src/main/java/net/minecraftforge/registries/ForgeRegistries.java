// Stand-in for Forge 47's ForgeRegistries, written from this mod's callers: every registry the mod fills.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Holds only the block, item, sound event, entity type and creative tab registries. Forge's class
 * has many more, and it has no ALL map.
 */
public class ForgeRegistries {
    /** Every registry by key, in the order the registry events fire. */
    public static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = create("block");
    public static final IForgeRegistry<Item> ITEMS = create("item");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type");
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TABS = new Registry<>(Registries.f_279569_);

    static { ALL.put(Registries.f_279569_, CREATIVE_MODE_TABS); }

    private static <T> IForgeRegistry<T> create(String name) {
        ResourceKey<Registry<T>> key = ResourceKey.m_135788_(new ResourceLocation(name));
        Registry<T> registry = new Registry<>(key);
        ALL.put(key, registry);
        return new IForgeRegistry<>() {
            public ResourceKey<Registry<T>> getRegistryKey() { return key; }
            public Registry<T> registry() { return registry; }
        };
    }
}
