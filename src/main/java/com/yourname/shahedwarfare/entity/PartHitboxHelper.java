package com.yourname.shahedwarfare.entity;

import com.yourname.shahedwarfare.damage.PartHitbox;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Places the hitbox parts in the world with the same transform as {@link PartHitbox}.
 */
public final class PartHitboxHelper {
    private PartHitboxHelper() {}

    public static Vec3 localToWorld(AbstractShahedEntity drone, Vec3 local) {
        return PartHitbox.localToWorld(drone, local);
    }

    /**
     * The box is centred on the part's world point: width along X, height along Y, depth along Z.
     */
    public static AABB localBoxToWorld(AbstractShahedEntity drone, Vec3 local, float width, float height, float depth) {
        Vec3 c = localToWorld(drone, local);
        return new AABB(
                c.f_82479_ - width * 0.5d, c.f_82480_ - height * 0.5d, c.f_82481_ - depth * 0.5d,
                c.f_82479_ + width * 0.5d, c.f_82480_ + height * 0.5d, c.f_82481_ + depth * 0.5d);
    }
}
