/*
 * Registers the single sound event drone_fly in the shahedwarfare namespace, built from the
 * location shahedwarfare:drone_fly once SOUNDS is attached to the bus.
 */
package com.yourname.shahedwarfare.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "shahedwarfare");

    /**
     * The registry name and the ResourceLocation path are both drone_fly; changing one without the
     * other makes them refer to different ids.
     */
    public static final RegistryObject<SoundEvent> DRONE_FLY =
            SOUNDS.register("drone_fly",
                    () -> SoundEvent.m_262824_(
                            new ResourceLocation("shahedwarfare", "drone_fly")));

    /**
     * Call during mod setup with the mod event bus.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
