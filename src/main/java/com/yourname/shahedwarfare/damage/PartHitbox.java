/*
 * Models drone parts as boxes in a frame local to the drone, and maps points between that frame
 * and the world. The local origin sits 0.4 of the drone's height above its position. localToWorld
 * rotates by pitch and then by yaw; worldToLocal undoes this in reverse order with opposite
 * angles. toWorldAABB moves only a box's center this way and keeps its half sizes along the world
 * axes. ModularDamageSystem tests hit points against these boxes and uses priority to pick among
 * overlaps.
 */
package com.yourname.shahedwarfare.damage;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Part-based hitbox system for modular drone damage.
 * Each part has local offset and size in drone's coordinate space.
 */
public class PartHitbox {
    /**
     * The fields are final, so a box never changes after it is built, and each factory call builds
     * a fresh array.
     */
    public final AbstractShahedEntity.PartHit part;
    public final Vec3 localCenter;
    public final Vec3 halfSize;

    public PartHitbox(AbstractShahedEntity.PartHit part, Vec3 localCenter, Vec3 halfSize) {
        this.part = part;
        this.localCenter = localCenter;
        this.halfSize = halfSize;
    }

    public AABB toWorldAABB(AbstractShahedEntity drone) {
        Vec3 worldCenter = localToWorld(drone, localCenter);

        return new AABB(
                worldCenter.f_82479_ - halfSize.f_82479_,
                worldCenter.f_82480_ - halfSize.f_82480_,
                worldCenter.f_82481_ - halfSize.f_82481_,
                worldCenter.f_82479_ + halfSize.f_82479_,
                worldCenter.f_82480_ + halfSize.f_82480_,
                worldCenter.f_82481_ + halfSize.f_82481_
        );
    }

    /**
     * With yaw and pitch at 0, local x, y and z are added straight onto the origin. With yaw 90
     * the angle becomes -90°, so local (1.6, 0, 0) lands 1.6 blocks toward world -z.
     */
    public static Vec3 localToWorld(AbstractShahedEntity drone, Vec3 local) {
        float yaw = (float) Math.toRadians(-drone.m_146908_());
        float pitch = (float) Math.toRadians(-drone.m_146909_());

        double x = local.f_82479_;
        double y = local.f_82480_;
        double z = local.f_82481_;

        double y1 = y * Math.cos(pitch) - z * Math.sin(pitch);
        double z1 = y * Math.sin(pitch) + z * Math.cos(pitch);
        y = y1;
        z = z1;

        double x2 = x * Math.cos(yaw) - z * Math.sin(yaw);
        double z2 = x * Math.sin(yaw) + z * Math.cos(yaw);
        x = x2;
        z = z2;

        return drone.m_20182_().m_82520_(x, y + drone.m_20206_() * 0.4, z);
    }

    public static Vec3 worldToLocal(AbstractShahedEntity drone, Vec3 world) {
        Vec3 rel = world.m_82546_(drone.m_20182_()).m_82492_(0, drone.m_20206_() * 0.4, 0);

        float yaw = (float) Math.toRadians(drone.m_146908_());
        float pitch = (float) Math.toRadians(drone.m_146909_());

        double x = rel.f_82479_;
        double y = rel.f_82480_;
        double z = rel.f_82481_;

        double x1 = x * Math.cos(yaw) - z * Math.sin(yaw);
        double z1 = x * Math.sin(yaw) + z * Math.cos(yaw);
        x = x1;
        z = z1;

        double y1 = y * Math.cos(pitch) - z * Math.sin(pitch);
        double z2 = y * Math.sin(pitch) + z * Math.cos(pitch);
        y = y1;
        z = z2;

        return new Vec3(x, y, z);
    }

    /** Higher priority wins when hit boxes overlap */
    public static int priority(AbstractShahedEntity.PartHit part) {
        // The switch has no default and names every constant. Wing priority only matters to
        // callers that keep the wing boxes, since resolve skips them.
        return switch (part) {
            case LEFT_WING, RIGHT_WING -> 3;
            case ENGINE -> 2;
            case BODY -> 1;
            case WARHEAD -> 0;
        };
    }

    /** Geranium-2 hit boxes */
    public static PartHitbox[] forGeranium2() {
        // Each part gets a local center and then a half size. Each wing sits 1.6 to one side and
        // spans 3.1 blocks; the warhead is at the -z end, the body near the middle and the engine
        // at the +z end.
        return new PartHitbox[] {
                new PartHitbox(AbstractShahedEntity.PartHit.RIGHT_WING, new Vec3(1.6, 0.1, 0.0), new Vec3(1.55, 0.55, 0.9)),
                new PartHitbox(AbstractShahedEntity.PartHit.LEFT_WING, new Vec3(-1.6, 0.1, 0.0), new Vec3(1.55, 0.55, 0.9)),
                new PartHitbox(AbstractShahedEntity.PartHit.ENGINE, new Vec3(0.0, 0.1, 1.25), new Vec3(0.30, 0.30, 0.45)),
                new PartHitbox(AbstractShahedEntity.PartHit.BODY, new Vec3(0.0, 0.1, 0.15), new Vec3(0.20, 0.22, 0.50)),
                new PartHitbox(AbstractShahedEntity.PartHit.WARHEAD, new Vec3(0.0, 0.1, -1.10), new Vec3(0.16, 0.16, 0.20))
        };
    }

    /** Lutik hit boxes */
    public static PartHitbox[] forLutik() {
        // Same layout as Geranium-2, scaled down: wings 1.4 out, engine at z 1.10 and warhead at z
        // -1.00.
        return new PartHitbox[] {
                new PartHitbox(AbstractShahedEntity.PartHit.RIGHT_WING, new Vec3(1.4, 0.1, 0.0), new Vec3(1.40, 0.50, 0.80)),
                new PartHitbox(AbstractShahedEntity.PartHit.LEFT_WING, new Vec3(-1.4, 0.1, 0.0), new Vec3(1.40, 0.50, 0.80)),
                new PartHitbox(AbstractShahedEntity.PartHit.ENGINE, new Vec3(0.0, 0.1, 1.10), new Vec3(0.28, 0.28, 0.40)),
                new PartHitbox(AbstractShahedEntity.PartHit.BODY, new Vec3(0.0, 0.1, 0.10), new Vec3(0.18, 0.20, 0.45)),
                new PartHitbox(AbstractShahedEntity.PartHit.WARHEAD, new Vec3(0.0, 0.1, -1.00), new Vec3(0.14, 0.14, 0.18))
        };
    }
}
