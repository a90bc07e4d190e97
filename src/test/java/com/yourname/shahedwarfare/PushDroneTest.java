/*
 * Checks how contact with the player moves a drone. Holding W for 15 ticks walks the player into a
 * grounded drone from readyDrone, which then shifts more than 0.2 along z while staying within
 * 0.05 of 0.5 on the other axis. For a FLYING drone, the two calls made with the player leave its
 * motion exactly as it was before them.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Walking into a grounded drone slides it; a flying one is not pushed. */
class PushDroneTest extends HostTestBase {

    @Test
    void walkingIntoAGroundedDroneSlidesIt() {
        AbstractShahedEntity drone = readyDrone();
        double z = drone.m_20189_();
        HOST.press(GLFW.GLFW_KEY_W);
        HOST.run(15);
        HOST.release(GLFW.GLFW_KEY_W);
        assertTrue(drone.m_20189_() > z + 0.2, "drone at " + drone.m_20189_());
        assertEquals(0.5, drone.m_20185_(), 0.05);
    }

    @Test
    void aFlyingDroneIsNotPushed() {
        AbstractShahedEntity drone = readyDrone();
        drone.setDroneState(AbstractShahedEntity.DroneState.FLYING);
        Vec3 motion = drone.m_20184_();
        drone.m_6123_(HOST.player);
        drone.m_7334_(HOST.player);
        assertEquals(motion, drone.m_20184_());
    }
}
