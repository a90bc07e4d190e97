// Stand-in for Minecraft 1.20.1's Frustum, written from this mod's callers: everything within the
// view distance of the camera is in view.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 camera;

    public Frustum(Vec3 camera) { this.camera = camera; }

    public boolean m_113029_(AABB box) { return box.m_82399_().m_82557_(camera) < 256 * 256; }
}
