/*
 * Draws the Geranium2 drone through GeckoLib. Before the parent render it turns the pose by yaw,
 * m_146909_ and bank, adds a roll that grows while crashing, and offsets the model. It also hides
 * each wing, propeller and motor bone the entity reports missing. Visibility goes through
 * DroneRenderVisibility, so a drone behind blocks is culled.
 */
package com.yourname.shahedwarfare.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.Geranium2Entity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Geranium2Renderer extends GeoEntityRenderer<Geranium2Entity> {
    public Geranium2Renderer(final EntityRendererProvider.Context context) {
        super(context, new Geranium2Model());
        this.f_114477_ = 1.5f;
    }

    @Override
    public boolean m_5523_(final Geranium2Entity entity, final Frustum frustum, final double camX, final double camY, final double camZ) {
        final boolean vanillaVisible = super.m_5523_(entity, frustum, camX, camY, camZ);
        // The final answer comes from DroneRenderVisibility, which adds the camera-to-drone block
        // raycast.
        return DroneRenderVisibility.shouldRender(entity, frustum, camX, camY, camZ, vanillaVisible);
    }

    @Override
    public void m_7392_(final Geranium2Entity entity, final float entityYaw, final float partialTick, final PoseStack poseStack, final MultiBufferSource bufferSource, final int packedLight) {
        // The rotations, offset and parent render all sit between m_85836_ here and m_85849_ at
        // the end. The three rotations are applied in this order, so swapping them changes the
        // final orientation.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getBank()));
        // While crashing, an extra turn about the bank axis grows with age. For example,
        // rollDirection 1 with f_19797_ + partialTick = 10.5 gives 126 passed to m_252977_. A zero
        // direction adds nothing.
        if (entity.getDroneState() == AbstractShahedEntity.DroneState.CRASHING) {
            final float rollDirection = entity.getCrashRollDirection();
            if (rollDirection != 0.0f) {
                poseStack.m_252781_(Axis.f_252403_.m_252977_(rollDirection * (entity.f_19797_ + partialTick) * 12.0f));
            }
        }
        poseStack.m_252880_(-0.9f, 0.2f, -0.15f);
        // Bones are looked up by name every frame, and hidden is set both ways, so a part shows
        // again if the entity reports it present.
        this.getGeoModel().getBone("left_wing").ifPresent(b -> b.setHidden(!entity.hasLeftWing()));
        this.getGeoModel().getBone("right_wing").ifPresent(b -> b.setHidden(!entity.hasRightWing()));
        this.getGeoModel().getBone("propeller").ifPresent(b -> b.setHidden(!entity.hasEngine()));
        this.getGeoModel().getBone("motor").ifPresent(b -> b.setHidden(!entity.hasEngine()));
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
