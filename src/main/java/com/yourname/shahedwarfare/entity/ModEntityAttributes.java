/*
 * Registers attributes for the SHAHED_HITBOX entity type on the mod event bus, which a living
 * entity type needs before it can exist in the world.
 */
package com.yourname.shahedwarfare.entity;

import com.yourname.shahedwarfare.registry.ModEntities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntityAttributes {
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.SHAHED_HITBOX.get(), createHitboxAttributes());
    }

    /**
     * Starts from the base living attributes, then sets max health to 20 and knockback resistance
     * to 1.0, which is full resistance.
     */
    public static AttributeSupplier createHitboxAttributes() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22265_();
    }
}
