/*
 * Tests how flight ends on the host. A drone that runs out of fuel turns to CRASHING and keeps its
 * momentum. Impacts during the launch grace do not explode, while a dive into the ground or flying
 * into a wall afterwards does. ticksUntilRemoved counts ticks until the drone is removed.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Running dry crashes a flying drone; impacts explode only after the launch grace. */
class FlightCrashTest extends HostTestBase {

    /**
     * Returns -1 if not removed within max, and 0 if already removed, so callers assert a result
     * above 0.
     */
    private static int ticksUntilRemoved(AbstractShahedEntity drone, int max) {
        for (int i = 0; i < max; i++) { if (drone.m_213877_()) return i; HOST.tick(); }
        return -1;
    }

    @Test
    void runningDryCrashesWithInertiaAndExplodesOnImpact() {
        AbstractShahedEntity drone = readyDrone();
        drone.tryLaunch(HOST.player);
        drone.setThrottle(1f);
        HOST.run(80);
        // Just enough fuel to run dry on the next tick.
        drone.setFuel(0.01f);
        Vec3 motion = drone.m_20184_();
        HOST.tick();
        assertEquals(AbstractShahedEntity.DroneState.CRASHING, drone.getDroneState());
        assertEquals(0f, drone.getThrottle());
        // Horizontal speed keeps over 90% of its pre-crash value, so the crash does not stop the
        // drone dead.
        assertTrue(drone.m_20184_().m_165924_() > motion.m_165924_() * 0.9);
        assertTrue(ticksUntilRemoved(drone, 1000) > 0);
        assertTrue(String.join("\n", HOST.server.log).contains("explosion power 6.0"));
    }

    @Test
    void noImpactExplodesDuringTheGraceButADiveIntoTheGroundDoesAfter() {
        AbstractShahedEntity drone = readyDrone();
        drone.tryLaunch(HOST.player);
        HOST.run(40);
        assertFalse(drone.m_213877_());
        // Forty ticks after launch the drone may still be on or near the ground without exploding.
        assertTrue(drone.m_20096_() || drone.m_20186_() < 64.5);
        assertEquals(AbstractShahedEntity.DroneState.FLYING, drone.getDroneState());
        // Arguments are pitch, yaw and throttle: -20 climbs, and 50 below dives into the ground.
        drone.applyControlInput(-20f, drone.m_146908_(), 1f);
        HOST.run(40);
        drone.applyControlInput(50f, drone.m_146908_(), 1f);
        assertTrue(ticksUntilRemoved(drone, 300) > 0);
        assertEquals(AbstractShahedEntity.DroneState.DESTROYED, drone.getDroneState());
    }

    @Test
    void flyingLevelIntoAWallExplodes() {
        AbstractShahedEntity drone = readyDrone();
        drone.tryLaunch(HOST.player);
        drone.applyControlInput(-20f, drone.m_146908_(), 1f);
        HOST.run(40);
        drone.applyControlInput(0f, drone.m_146908_(), 1f);
        HOST.run(30);
        // The wall is put 12 blocks ahead along the look's z; it spans x -10 to 10 and y 64 to 99,
        // so the drone must be heading mostly along z.
        int wallZ = (int) (drone.m_20189_() + drone.m_20154_().f_82481_ * 12);
        for (int x = -10; x <= 10; x++) for (int y = 64; y < 100; y++) HOST.setBlock(new BlockPos(x, y, wallZ), Blocks.f_50069_);
        assertTrue(ticksUntilRemoved(drone, 200) > 0);
    }
}
