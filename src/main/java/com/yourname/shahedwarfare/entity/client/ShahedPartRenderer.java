package com.yourname.shahedwarfare.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.shahedwarfare.entity.ShahedPartEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Detached drone parts tumble with their yaw, pitch and roll and use the drone texture.
 */
public class ShahedPartRenderer extends EntityRenderer<ShahedPartEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("shahedwarfare", "textures/entity/shaded.png");

    public ShahedPartRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.4f;
    }

    @Override
    public void m_7392_(ShahedPartEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
        pose.m_252781_(Axis.f_252403_.m_252977_(entity.getRollAngle(partialTick)));
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ShahedPartEntity entity) {
        return TEXTURE;
    }
}
