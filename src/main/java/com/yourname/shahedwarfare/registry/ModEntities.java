/*
 * Registers five entity types in the shahedwarfare namespace: the Geranium-2 and Lutik drones, a
 * part entity, a hitbox part and a launch rail. Each is MobCategory.MISC and built lazily from its
 * constructor reference when the registry event fires. The string given to m_20712_ matches each
 * registry name. The sizing floats differ per type, from 3.5 by 1.8 for the rail down to 1.2 by
 * 0.5 for the hitbox.
 */
package com.yourname.shahedwarfare.registry;

import com.yourname.shahedwarfare.entity.Geranium2Entity;
import com.yourname.shahedwarfare.entity.LaunchRailEntity;
import com.yourname.shahedwarfare.entity.LutikEntity;
import com.yourname.shahedwarfare.entity.ShahedHitboxPart;
import com.yourname.shahedwarfare.entity.ShahedPartEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * By the labels on GERANIUM_2, the two drones use track range 64 and update interval 1, the
     * hitbox 12 and 1, the part 8 and 2, and the rail 10 and 3. Drones and hitbox are fire immune,
     * while the part and rail are not.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "shahedwarfare");

    // Base Geranium-2/Shahed entity
    public static final RegistryObject<EntityType<Geranium2Entity>> GERANIUM_2 = ENTITY_TYPES.register("geranium_2",
            () -> EntityType.Builder.<Geranium2Entity>m_20704_(Geranium2Entity::new, MobCategory.MISC)
                    .m_20699_(2.8F, 1.2F)
                    .m_20702_(64)  // track range
                    .m_20717_(1)  // update interval
                    .m_20719_()   // fire immune
                    .m_20712_("geranium_2")
    );

    // Lutik drone
    public static final RegistryObject<EntityType<LutikEntity>> LUTIK = ENTITY_TYPES.register("lutik",
            () -> EntityType.Builder.<LutikEntity>m_20704_(LutikEntity::new, MobCategory.MISC)
                    .m_20699_(2.5F, 1.1F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_("lutik")
    );

    // Drone part entity
    public static final RegistryObject<EntityType<ShahedPartEntity>> SHAHED_PART = ENTITY_TYPES.register("shahed_part",
            () -> EntityType.Builder.<ShahedPartEntity>m_20704_(ShahedPartEntity::new, MobCategory.MISC)
                    .m_20699_(1.6F, 0.4F)
                    .m_20702_(8)
                    .m_20717_(2)
                    .m_20712_("shahed_part")
    );

    // Hitbox helper part
    public static final RegistryObject<EntityType<ShahedHitboxPart>> SHAHED_HITBOX = ENTITY_TYPES.register("shahed_hitbox",
            () -> EntityType.Builder.<ShahedHitboxPart>m_20704_(ShahedHitboxPart::new, MobCategory.MISC)
                    .m_20699_(1.2F, 0.5F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20719_() // fire immune
                    .m_20712_("shahed_hitbox")
    );

    // Launch Rail Entity
    public static final RegistryObject<EntityType<LaunchRailEntity>> LAUNCH_RAIL = ENTITY_TYPES.register("launch_rail",
            () -> EntityType.Builder.<LaunchRailEntity>m_20704_(LaunchRailEntity::new, MobCategory.MISC)
                    .m_20699_(3.5F, 1.8F)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("launch_rail")

    );

    /**
     * Must be called with the mod event bus during setup; the RegistryObject fields hold nothing
     * until the registry event has run.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
