/*
 * Tests the coordinate-strike autopilot on the host by setting a target and launching. The drone
 * is then ticked until it is removed. fly records the highest altitude seen over an x band, and
 * assertExplodedNear reads the last explosion line in the server log. Together they check cruise
 * height, obstacle climbing, terrain following and where the drone hits.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The coordinate-strike autopilot. */
class AutopilotTest extends HostTestBase {

    /** Flies until the drone is gone; returns the highest altitude seen over the given x range. */
    private static double fly(AbstractShahedEntity drone, double fromX, double toX) {
        // Sentinel kept when the drone never enters the band, as with the empty band in fly(drone,
        // 0, 0).
        double top = -999;
        // At most 1500 ticks; the loop stops as soon as the drone is removed.
        for (int i = 0; i < 1500 && !drone.m_213877_(); i++) {
            HOST.tick();
            if (drone.m_20185_() >= fromX && drone.m_20185_() <= toX) top = Math.max(top, drone.m_20186_());
        }
        assertTrue(drone.m_213877_(), "drone still flying at " + drone.m_20182_());
        return top;
    }

    private static void assertExplodedNear(double x, double z) {
        // Only the last explosion line counts, and orElseThrow fails the test if there was none.
        String last = HOST.server.log.stream().filter(l -> l.startsWith("explosion")).reduce((a, b) -> b).orElseThrow();
        // The text between the parentheses is split on ", " into x, y and z; y is not checked.
        String[] xyz = last.substring(last.indexOf('(') + 1, last.indexOf(')')).split(", ");
        // Within 2 blocks of the target on x and z.
        assertEquals(x, Double.parseDouble(xyz[0]), 2.0, last);
        assertEquals(z, Double.parseDouble(xyz[2]), 2.0, last);
    }

    @Test
    void droneCruisesToTheTargetDivesAndDetonatesThere() {
        AbstractShahedEntity drone = readyDrone();
        // The fourth argument bounds the cruise check below: altitude over x 40 to 110 must be
        // above 75 and under 80.5.
        drone.setStrikeTarget(150.5, 64, 3.5, 80, false);
        assertTrue(drone.tryLaunch(HOST.player));
        assertEquals(0.7f, drone.getThrottle());
        HOST.run(60);
        // After 60 ticks the wrapped yaw must be within 6 degrees of -90, which faces +X toward
        // the target at x 150.5.
        assertEquals(-90f, net.minecraft.util.Mth.m_14177_(drone.m_146908_()), 6f);
        double cruise = fly(drone, 40, 110);
        assertTrue(cruise > 75 && cruise < 80.5, "cruise " + cruise);
        assertExplodedNear(150.5, 3.5);
    }

    @Test
    void fromTheDefaultCruiseTheDroneStrikesATargetOnFlatGround() {
        AbstractShahedEntity drone = readyDrone();
        drone.setStrikeTarget(134.5, 64, 3.5, 100, false);
        drone.tryLaunch(HOST.player);
        fly(drone, 0, 0);
        assertExplodedNear(134.5, 3.5);
    }

    @Test
    void geraniumClimbsOverAWallAhead() {
        AbstractShahedEntity drone = readyDrone();
        // Stone wall over x 60 to 79, y 64 to 73 and z -8 to 8, so its top face is at y 74.
        for (int x = 60; x < 80; x++) for (int y = 64; y < 74; y++) for (int z = -8; z <= 8; z++) HOST.setBlock(new BlockPos(x, y, z), Blocks.f_50069_);
        drone.setStrikeTarget(150.5, 64, 3.5, 72, false);
        drone.tryLaunch(HOST.player);
        // To pass, the drone must have been above y 74 somewhere over the wall.
        assertTrue(fly(drone, 60, 80) > 74);
        assertExplodedNear(150.5, 3.5);
    }

    @Test
    void lutikFollowsTheTerrainUpAPlateau() {
        AbstractShahedEntity drone = placeDrone(ModItems.LUTIK_ITEM.get(), 0, 3);
        drone.setFuel(90f);
        // Runs the same 21 settling ticks readyDrone uses before the drone is touched.
        HOST.run(21);
        // Plateau over x 50 to 89 with its top at y 74.
        for (int x = 50; x < 90; x++) for (int y = 64; y < 74; y++) for (int z = -6; z <= 8; z++) HOST.setBlock(new BlockPos(x, y, z), Blocks.f_50069_);
        drone.setStrikeTarget(260.5, 64, 3.5, 70, true);
        assertTrue(drone.isTerrainFollowingEnabled());
        drone.tryLaunch(HOST.player);
        // Over x 65 to 80 the drone must fly more than 8 blocks above the plateau top, so it rose
        // with the ground.
        assertTrue(fly(drone, 65, 80) > 82);
        assertExplodedNear(260.5, 3.5);
    }
}
