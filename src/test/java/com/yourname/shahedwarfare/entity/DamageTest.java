/*
 * These tests check how hits on a shahed drone resolve to its parts and what each lost part does.
 * A projectile test bullet is placed at a drone-local point turned into world space, so the point
 * chosen decides whether the body, the engine or the warhead is hit. Losing the engine grounds the
 * drone, losing a wing while flying makes it crash, and hitting the warhead removes it with a
 * logged explosion. Detached parts fall, stick on landing, fall again once their support is gone
 * and expire after resting. A slow grounded crash impact either leaves a wreck or removes the
 * drone.
 */
package com.yourname.shahedwarfare.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.HostTestBase;
import com.yourname.shahedwarfare.damage.PartHitbox;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Hits resolved to parts, lost parts crash the drone, detached parts fall and stick. */
class DamageTest extends HostTestBase {
    /**
     * This is the smallest projectile type that gives a damage source a direct entity with a
     * position, which the drone uses to find the hit part.
     */
    static class Bullet extends Projectile {
        static final EntityType<Bullet> TYPE = EntityType.Builder.<Bullet>m_20704_(Bullet::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("bullet");
        Bullet(EntityType<Bullet> type, Level level) { super(type, level); }
    }

    /**
     * The bullet is placed at the world point for the drone-local point and never spawned, so it
     * serves only as the source's direct entity, with the player as the cause. The result is
     * whether the drone accepted the damage.
     */
    private static boolean shoot(AbstractShahedEntity drone, Vec3 localPoint) {
        Bullet b = new Bullet(Bullet.TYPE, HOST.server);
        Vec3 at = PartHitbox.localToWorld(drone, localPoint);
        b.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        return drone.m_6469_(new DamageSource("arrow", b, HOST.player), 5f);
    }

    @Test
    void projectileHitsResolveToEngineBodyAndWarhead() {
        AbstractShahedEntity drone = readyDrone();
        // Local z 0.15 lands on the body, so the engine survives.
        assertTrue(shoot(drone, new Vec3(0, 0.1, 0.15)));
        assertTrue(drone.hasEngine());
        // Local z 1.25 is inside the engine box, so the engine is lost and the drone is grounded.
        assertTrue(shoot(drone, new Vec3(0, 0.1, 1.25)));
        assertFalse(drone.hasEngine());
        assertEquals(AbstractShahedEntity.DroneState.GROUND, drone.getDroneState());
        // A second hit in the same place is still accepted, but it does not remove the drone.
        assertTrue(shoot(drone, new Vec3(0, 0.1, 1.25)));
        assertFalse(drone.m_213877_());
        // Local z -1.1 reaches the warhead, which removes the drone and logs an explosion of power
        // 6.0.
        assertTrue(shoot(drone, new Vec3(0, 0.1, -1.1)));
        assertTrue(drone.m_213877_());
        assertTrue(String.join("\n", HOST.server.log).contains("explosion power 6.0"));
    }

    @Test
    void aPitchedDroneTakesAHitBehindItsEngineBoxOnTheEngine() {
        AbstractShahedEntity drone = readyDrone();
        // At 60 degrees pitch, local z 2.0 lies behind the engine box, yet the hit still resolves
        // to the engine.
        drone.m_146926_(60f);
        assertTrue(shoot(drone, new Vec3(0, 0.1, 2.0)));
        assertFalse(drone.hasEngine());
    }

    @Test
    void attackerAndSourcelessHitsResolveByWhereTheyCameFrom() {
        AbstractShahedEntity drone = readyDrone();
        // A generic source has no position or attacker, so it leaves the engine intact, unlike the
        // player's attack just after.
        assertTrue(drone.m_6469_(DamageSource.generic(), 5f));
        assertTrue(drone.hasEngine());
        assertTrue(HOST.attack(drone, 5f));
        assertFalse(drone.hasEngine());
    }

    @Test
    void wingHitThroughItsHitboxCrashesAFlyingDroneRollingToThatSide() {
        AbstractShahedEntity drone = readyDrone();
        // The drone flies for 60 ticks at full throttle so the wing hit happens in flight.
        assertTrue(drone.tryLaunch(HOST.player));
        drone.setThrottle(1f);
        HOST.run(60);
        ShahedHitboxPart wing = all(ShahedHitboxPart.class).stream().filter(p -> p.getPart() == AbstractShahedEntity.PartHit.LEFT_WING).findFirst().orElseThrow();
        assertTrue(HOST.attack(wing, 4f));
        assertFalse(drone.hasLeftWing());
        assertEquals(AbstractShahedEntity.DroneState.CRASHING, drone.getDroneState());
        // A roll direction of -1 matches the lost left wing.
        assertEquals(-1.0f, drone.getCrashRollDirection());
        // The first part entity present is the wing that was just detached.
        ShahedPartEntity part = all(ShahedPartEntity.class).get(0);
        assertEquals(ShahedPartEntity.PartType.LEFT_WING, part.getPartType());
        HOST.run(1);
        // One tick after the loss, the left wing's hitbox is at y -64.
        assertEquals(-64.0, wing.m_20186_());
    }

    @Test
    void detachedPartSticksFallsAgainAndExpiresAfterResting() {
        // The stone's top face is at y 67, so a part dropped from y 70 should stick at about 67.
        HOST.setBlock(new BlockPos(4, 66, 4), Blocks.f_50069_);
        ShahedPartEntity part = new ShahedPartEntity(com.yourname.shahedwarfare.registry.ModEntities.SHAHED_PART.get(), HOST.server);
        part.setPartType(ShahedPartEntity.PartType.RIGHT_WING);
        part.m_7678_(4.5, 70, 4.5, 0, 0);
        HOST.server.m_7967_(part);
        // The fall is capped at 60 ticks so a part that never sticks fails the assertion instead
        // of looping forever.
        for (int i = 0; i < 60 && !part.isStuck(); i++) HOST.tick();
        assertTrue(part.isStuck());
        assertEquals(67.0, part.m_20186_(), 0.1);
        // Once the block under it turns to air, the part comes unstuck within two ticks and falls
        // again.
        HOST.setBlock(new BlockPos(4, 66, 4), Blocks.f_50016_);
        HOST.run(2);
        assertFalse(part.isStuck());
        for (int i = 0; i < 60 && !part.isStuck(); i++) HOST.tick();
        assertTrue(part.isStuck());
        // The part is still present after 299 more ticks and is gone on the 300th.
        HOST.run(299);
        assertFalse(part.m_213877_());
        HOST.run(1);
        assertTrue(part.m_213877_());
    }

    @Test
    void groundedSlowImpactLeavesAWreckOrExplodes() {
        // Thirty drones are spaced four blocks apart, and the test needs only one of them to leave
        // a wreck. Each wreck must be grounded with its throttle reset to 0.
        int wrecks = 0;
        for (int i = 0; i < 30; i++) {
            AbstractShahedEntity drone = placeDrone(com.yourname.shahedwarfare.registry.ModItems.LUTIK_ITEM.get(), i * 4, 10);
            drone.currentSpeed = 0.1f;
            drone.setThrottle(0.5f);
            drone.onCrashImpact();
            if (!drone.m_213877_()) {
                wrecks++;
                assertEquals(AbstractShahedEntity.DroneState.GROUND, drone.getDroneState());
                assertEquals(0f, drone.getThrottle());
            }
        }
        assertTrue(wrecks > 0);
    }
}
