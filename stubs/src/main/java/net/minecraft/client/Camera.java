// Stand-in for Minecraft 1.20.1's Camera, written from this mod's callers.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yaw, pitch, roll;

    public Vec3 m_90583_() { return position; }
    public float m_90590_() { return yaw; }
    public float m_90589_() { return pitch; }
    public float roll() { return roll; }

    protected void m_90584_(double x, double y, double z) { this.position = new Vec3(x, y, z); }

    /** Puts the camera at the entity's eye with its angles. */
    public void m_90575_(Entity entity, float partialTick) {
        // The camera always sits at the interpolated eye point; there is no third-person pull-back
        // as in Minecraft's camera.
        m_90584_(net.minecraft.util.Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()),
                net.minecraft.util.Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) + entity.m_20192_(),
                net.minecraft.util.Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
        setAngles(entity.m_146908_(), entity.m_146909_(), 0);
    }

    public void setAngles(float yaw, float pitch, float roll) { this.yaw = yaw; this.pitch = pitch; this.roll = roll; }
}
