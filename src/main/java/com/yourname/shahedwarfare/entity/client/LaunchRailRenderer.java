/*
 * Draws a launch rail entity as the default state (m_49966_) of the LAUNCH_PAD block, through the
 * block render dispatcher. The model is turned by the rail's own yaw, not the yaw argument, and
 * then the parent renderer runs.
 */
package com.yourname.shahedwarfare.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.shahedwarfare.entity.LaunchRailEntity;
import com.yourname.shahedwarfare.registry.ModBlocks;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class LaunchRailRenderer extends EntityRenderer<LaunchRailEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public LaunchRailRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The dispatcher is taken from the context once and reused every frame.
        this.blockRenderer = context.m_234597_();
        this.f_114477_ = 1.2f;
    }

    @Override
    public void m_7392_(LaunchRailEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        // The rail yaw is followed by a fixed -90 turn about the same axis and then a 1.2 scale.
        // The shift of (-0.75, 0, -0.4375) comes after the scale, so in unscaled terms it is
        // (-0.9, 0, -0.525).
        pose.m_252781_(Axis.f_252436_.m_252977_(-entity.getRailYaw()));
        pose.m_252781_(Axis.f_252436_.m_252977_(-90.0f));
        pose.m_85841_(1.2f, 1.2f, 1.2f);
        pose.m_85837_(-0.75, 0.0, -0.4375);
        this.blockRenderer.m_110912_(ModBlocks.LAUNCH_PAD.get().m_49966_(), pose, buffer, packedLight, OverlayTexture.f_118083_);
        pose.m_85849_();
        // The parent call runs after m_85849_, outside the transforms above.
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(LaunchRailEntity entity) {
        return new ResourceLocation("shahedwarfare", "textures/block/texturepusk.png");
    }
}
