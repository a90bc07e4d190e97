/*
 * Draws a detached drone part as its own piece of the shared drone model. The renderer first turns
 * the pose by the entity's yaw, pitch and interpolated roll. It then hides every listed bone
 * except the ones the part type maps to, and lets the base renderer draw. Afterwards it makes all
 * listed bones visible again.
 */
package com.yourname.shahedwarfare.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.yourname.shahedwarfare.entity.ShahedPartEntity;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Detached drone parts tumble with their yaw, pitch and roll and draw their own piece of the drone
 * model with the drone texture.
 */
public class ShahedPartRenderer extends GeoEntityRenderer<ShahedPartEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("shahedwarfare", "geo/shaded2.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("shahedwarfare", "textures/entity/shaded.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("shahedwarfare", "animations/shaded.animation.json");
    /**
     * Every bone the part logic touches; a bone left out of this list keeps whatever visibility it
     * already had and would show on every part.
     */
    private static final List<String> BONES = List.of("body", "left_wing", "right_wing", "motor", "propeller");

    public ShahedPartRenderer(EntityRendererProvider.Context context) {
        super(context, new GeoModel<>() {
            @Override public ResourceLocation getModelResource(ShahedPartEntity part) { return MODEL; }
            @Override public ResourceLocation getTextureResource(ShahedPartEntity part) { return TEXTURE; }
            @Override public ResourceLocation getAnimationResource(ShahedPartEntity part) { return ANIMATIONS; }
        });
        this.f_114477_ = 0.4f;
    }

    /**
     * The switch expression has no default, so a new PartType constant will not compile until it
     * is given its bones here.
     */
    private static List<String> piece(ShahedPartEntity.PartType type) {
        return switch (type) {
            case LEFT_WING -> List.of("left_wing");
            case RIGHT_WING -> List.of("right_wing");
            case ENGINE -> List.of("motor", "propeller");
            case DEBRIS -> List.of("body");
        };
    }

    @Override
    public void m_7392_(ShahedPartEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        // These rotations go on a fresh pose level so they do not reach whatever is rendered after
        // this part; the pop at the end must pair with this push.
        pose.m_85836_();
        // Yaw is negated, then the part's own pitch and its roll for this partial tick are applied
        // on top, so the part tumbles about its own centre.
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));
        pose.m_252781_(Axis.f_252403_.m_252977_(entity.getRollAngle(partialTick)));
        // The bones are shared with the drone renderers: each bone but the part's own is hidden,
        // children staying visible, and all are shown again once the part is drawn.
        List<String> piece = piece(entity.getPartType());
        // A bone name the model lacks is skipped by ifPresent instead of failing.
        for (String name : BONES) this.getGeoModel().getBone(name).ifPresent(b -> {
            b.setHidden(!piece.contains(name));
            b.setChildrenHidden(false);
        });
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
        // Only the hidden flag is reset here; children were already unhidden above.
        for (String name : BONES) this.getGeoModel().getBone(name).ifPresent(b -> b.setHidden(false));
        pose.m_85849_();
    }
}
