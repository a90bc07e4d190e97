/*
 * Gives GeckoLib the geometry, texture and animation locations for the Lutik drone. These are the
 * same three files Geranium2Model uses, so both drones share one model, texture and animation set.
 */
package com.yourname.shahedwarfare.entity.client;

import com.yourname.shahedwarfare.entity.LutikEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument and returns the shared constant.
 */
public class LutikModel extends GeoModel<LutikEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("shahedwarfare", "geo/shaded2.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("shahedwarfare", "textures/entity/shaded.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("shahedwarfare", "animations/shaded.animation.json");

    @Override
    public ResourceLocation getModelResource(final LutikEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(final LutikEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(final LutikEntity animatable) {
        return ANIMATIONS;
    }
}
