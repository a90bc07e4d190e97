/*
 * Decides which part of a drone a damage source struck. resolve estimates a world-space hit point
 * from the source, then turns the drone type's PartHitbox boxes into world boxes. Among the boxes
 * that contain the point, the one with the highest priority wins, and equal priorities go to the
 * box whose center is nearer. Wings and parts already destroyed are never chosen here. If no box
 * contains the point, its local z decides between ENGINE and BODY.
 */
package com.yourname.shahedwarfare.damage;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LutikEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Resolves which drone part was hit.
 */
public final class ModularDamageSystem {
    private ModularDamageSystem() {}

    public static AbstractShahedEntity.PartHit resolve(AbstractShahedEntity drone, DamageSource source) {
        PartHitbox[] boxes = getHitboxes(drone);
        Vec3 hitPoint = estimateHitPoint(drone, source);

        if (hitPoint == null) {
            return AbstractShahedEntity.PartHit.BODY;
        }

        // best stays null when no eligible box contains the point, and bestPri starts at -1 so
        // that even WARHEAD (priority 0) can win.
        AbstractShahedEntity.PartHit best = null;
        int bestPri = -1;
        double bestDist = Double.MAX_VALUE;

        for (PartHitbox box : boxes) {
            // wings and destroyed parts are not resolved here
            if (box.part == AbstractShahedEntity.PartHit.LEFT_WING
                    || box.part == AbstractShahedEntity.PartHit.RIGHT_WING
                    || isDestroyed(drone, box.part)) {
                continue;
            }

            AABB worldBox = box.toWorldAABB(drone);
            if (worldBox.m_82390_(hitPoint)) {
                int pri = PartHitbox.priority(box.part);
                // Squared distance to the box center, used only to break a tie in priority.
                double d = worldBox.m_82399_().m_82557_(hitPoint);
                if (pri > bestPri || (pri == bestPri && d < bestDist)) {
                    bestPri = pri;
                    bestDist = d;
                    best = box.part;
                }
            }
        }

        if (best != null) {
            return best;
        }

        // Fallback when the point is outside every box. The engine boxes span local z 0.8 to 1.7
        // (Geranium-2) or 0.7 to 1.5 (Lutik), so z above 0.6 counts as the engine end; once the
        // engine is gone this falls through to BODY.
        Vec3 local = PartHitbox.worldToLocal(drone, hitPoint);
        if (local.f_82481_ > 0.6 && drone.hasEngine()) {
            return AbstractShahedEntity.PartHit.ENGINE;
        }

        return AbstractShahedEntity.PartHit.BODY;
    }

    private static boolean isDestroyed(AbstractShahedEntity drone, AbstractShahedEntity.PartHit part) {
        return switch (part) {
            case LEFT_WING -> !drone.hasLeftWing();
            case RIGHT_WING -> !drone.hasRightWing();
            case ENGINE -> !drone.hasEngine();
            default -> false;
        };
    }

    /**
     * Lutik drones get the Lutik table; every other drone type gets the Geranium-2 table.
     */
    private static PartHitbox[] getHitboxes(AbstractShahedEntity drone) {
        if (drone instanceof LutikEntity) {
            return PartHitbox.forLutik();
        }
        return PartHitbox.forGeranium2();
    }

    /**
     * A projectile gives its own position. Otherwise the point starts at the drone at 45% of its
     * height and moves toward the attacker's mid-height by 35% of their distance, capped at 1.2
     * blocks: an attacker 2 blocks away gives a 0.7 step, and one 10 blocks away gives 1.2.
     */
    private static Vec3 estimateHitPoint(AbstractShahedEntity drone, DamageSource source) {
        Entity direct = source.m_7640_();
        Entity causing = source.m_7639_();

        // Projectile: use its current position
        if (direct instanceof Projectile proj) {
            return proj.m_20182_();
        }

        if (direct != null && direct != drone) {
            Vec3 from = direct.m_20182_().m_82520_(0, direct.m_20206_() * 0.5, 0);
            Vec3 to = drone.m_20182_().m_82520_(0, drone.m_20206_() * 0.45, 0);
            Vec3 dir = to.m_82546_(from);
            double len = dir.m_82553_();
            // When the attacker sits on the drone's point, return that point rather than divide by
            // a length near zero.
            if (len < 1.0E-4) {
                return to;
            }
            dir = dir.m_82490_(1.0 / len);
            return to.m_82546_(dir.m_82490_(Math.min(1.2, len * 0.35)));
        }

        // When only an indirect cause is known, step a fixed 0.8 toward it.
        if (causing != null && causing != drone) {
            Vec3 from = causing.m_20182_().m_82520_(0, causing.m_20206_() * 0.5, 0);
            Vec3 to = drone.m_20182_().m_82520_(0, drone.m_20206_() * 0.45, 0);
            return to.m_82546_(to.m_82546_(from).m_82541_().m_82490_(0.8));
        }

        // With nothing to aim from, use 40% of the drone's height, the same height PartHitbox uses
        // as its local origin.
        return drone.m_20182_().m_82520_(0, drone.m_20206_() * 0.4, 0);
    }
}
