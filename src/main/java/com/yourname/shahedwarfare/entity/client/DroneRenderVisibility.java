/*
 * Decides whether a drone entity is drawn this frame. The entity must first pass its own m_6000_
 * check at the camera position. Unless its f_19811_ flag is set, the box from m_6921_ grown by
 * m_82400_(3.0D) must also pass the frustum test. Then, once a level and player exist, a ray from
 * the camera to the centre of the entity's box must reach it without striking a block collider.
 * Both drone renderers hand their visibility override to this check.
 */
package com.yourname.shahedwarfare.entity.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class DroneRenderVisibility {
    /**
     * Private constructor: the class holds only the static check.
     */
    private DroneRenderVisibility() {
    }

    static boolean shouldRender(
            final Entity entity,
            final Frustum frustum,
            final double cameraX,
            final double cameraY,
            final double cameraZ,
            final boolean vanillaVisible
    ) {
        if (!entity.m_6000_(cameraX, cameraY, cameraZ)) {
            return false;
        }
        if (!entity.f_19811_ && !frustum.m_113029_(entity.m_6921_().m_82400_(3.0D))) {
            return false;
        }

        final Minecraft minecraft = Minecraft.m_91087_();
        // With no level or player loaded there is nothing to cast a ray through, so the drone is
        // drawn.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return true;
        }
        // When the drone is the client's m_91288_ entity, it is drawn without the obstruction
        // test.
        if (minecraft.m_91288_() == entity) {
            return true;
        }

        final Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        final Vec3 target = entity.m_20191_().m_82399_();
        // If m_82557_ between the camera and the target is below 0.25, no ray is cast and the
        // drone is drawn.
        if (camera.m_82557_(target) < 0.25) {
            return true;
        }
        final BlockHitResult obstruction = minecraft.f_91073_.m_45547_(new ClipContext(
                camera,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                minecraft.f_91074_
        ));
        // Fluids are ignored (Fluid.NONE), so water never hides the drone. Any block collider in
        // the way hides it.
        return obstruction.m_6662_() == HitResult.Type.MISS;
    }

}
