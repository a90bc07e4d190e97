/*
 * Draws the Lutik drone through GeckoLib in the same steps as Geranium2Renderer. It rotates by
 * yaw, m_146909_ and bank, spins the model while the drone is CRASHING, and offsets it by (-0.9,
 * 0.2, -0.15). Wing, propeller and motor bones are hidden to match the parts the entity still has.
 * Whether it is drawn at all depends on DroneRenderVisibility's frustum and block-raycast checks.
 */
package com.yourname.shahedwarfare.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LutikEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LutikRenderer extends GeoEntityRenderer<LutikEntity> {
    public LutikRenderer(final EntityRendererProvider.Context context) {
        super(context, new LutikModel());
        // 1.4f here, against 1.5f for the Geranium2 renderer.
        this.f_114477_ = 1.4f;
    }

    @Override
    public boolean m_5523_(final LutikEntity entity, final Frustum frustum, final double camX, final double camY, final double camZ) {
        final boolean vanillaVisible = super.m_5523_(entity, frustum, camX, camY, camZ);
        // DroneRenderVisibility gives the result, which includes the line-of-sight check from the
        // camera.
        return DroneRenderVisibility.shouldRender(entity, frustum, camX, camY, camZ, vanillaVisible);
    }

    @Override
    public void m_7392_(final LutikEntity entity, final float entityYaw, final float partialTick, final PoseStack poseStack, final MultiBufferSource bufferSource, final int packedLight) {
        // Everything until m_85849_ at the end is nested here, and the parent render happens
        // inside it.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getBank()));
        // The crash spin scales with f_19797_ + partialTick times 12, in the sign of
        // rollDirection. For example, -1 at 20.0 gives -240. A direction of 0 leaves only the bank
        // rotation.
        if (entity.getDroneState() == AbstractShahedEntity.DroneState.CRASHING) {
            final float rollDirection = entity.getCrashRollDirection();
            if (rollDirection != 0.0f) {
                poseStack.m_252781_(Axis.f_252403_.m_252977_(rollDirection * (entity.f_19797_ + partialTick) * 12.0f));
            }
        }
        poseStack.m_252880_(-0.9f, 0.2f, -0.15f);
        // If a named bone is absent from the geometry, ifPresent skips it. The !has... tests hide
        // the bone when that part is gone and show it otherwise.
        this.getGeoModel().getBone("left_wing").ifPresent(b -> b.setHidden(!entity.hasLeftWing()));
        this.getGeoModel().getBone("right_wing").ifPresent(b -> b.setHidden(!entity.hasRightWing()));
        this.getGeoModel().getBone("propeller").ifPresent(b -> b.setHidden(!entity.hasEngine()));
        this.getGeoModel().getBone("motor").ifPresent(b -> b.setHidden(!entity.hasEngine()));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
