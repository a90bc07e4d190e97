/*
 * Renders ShahedHitboxPart entities with no drawing of its own beyond the parent EntityRenderer.
 * It sets f_114477_ to 0.0f and returns a texture path in the minecraft namespace.
 */
package com.yourname.shahedwarfare.entity.client;

import com.yourname.shahedwarfare.entity.ShahedHitboxPart;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ShahedHitboxRenderer extends EntityRenderer<ShahedHitboxPart> {

    public ShahedHitboxRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0f;
    }

    @Override
    public ResourceLocation m_5478_(ShahedHitboxPart entity) {
        return new ResourceLocation("minecraft", "textures/misc/white.png");
    }
}
