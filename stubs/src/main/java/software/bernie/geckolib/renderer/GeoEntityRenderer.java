// Stand-in for GeckoLib 4's GeoEntityRenderer, written from this mod's callers: runs the entity's
// animation controllers and draws the bones that are not hidden.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Frame;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) { super(context); this.model = model; }

    public GeoModel<T> getGeoModel() { return model; }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        String animation = null;
        for (AnimationController<?> c : entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_()).getAnimationControllers().values()) {
            c.process(partialTick);
            RawAnimation raw = c.getCurrentRawAnimation();
            if (raw == null) continue;
            for (RawAnimation.Stage stage : raw.getAnimationStages()) {
                if (!model.animations(entity).contains(stage.animationName())) throw new IllegalStateException("Unable to find animation: " + stage.animationName());
                animation = stage.animationName();
            }
        }
        // Nothing is drawn. The entity, texture, visible bone names, last stage's animation and
        // pose are recorded in Frame.MODELS, whereas GeckoLib renders the model's cubes into the
        // buffers.
        Frame.MODELS.add(new Frame.Model(entity, m_5478_(entity), model.visibleBones(entity), animation, new org.joml.Matrix4f(pose.pose())));
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) { return model.getTextureResource(entity); }
}
