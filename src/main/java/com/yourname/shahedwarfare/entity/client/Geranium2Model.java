/*
 * Gives GeckoLib the geometry, texture and animation locations for the Geranium2 drone. Each
 * getter returns the same fixed resource whatever animatable it receives.
 */
package com.yourname.shahedwarfare.entity.client;

import com.yourname.shahedwarfare.entity.Geranium2Entity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geranium2Renderer looks up bones named left_wing, right_wing, propeller and motor in the
 * geometry loaded from MODEL. A bone missing from that file is skipped rather than failing.
 */
public class Geranium2Model extends GeoModel<Geranium2Entity> {
    private static final ResourceLocation MODEL = new ResourceLocation("shahedwarfare", "geo/shaded2.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("shahedwarfare", "textures/entity/shaded.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("shahedwarfare", "animations/shaded.animation.json");

    @Override
    public ResourceLocation getModelResource(final Geranium2Entity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(final Geranium2Entity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(final Geranium2Entity animatable) {
        return ANIMATIONS;
    }
}
