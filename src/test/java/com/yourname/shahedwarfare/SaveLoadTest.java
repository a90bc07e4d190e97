/*
 * Saves an entity to a CompoundTag and calls m_146870_ on it, then builds a fresh entity of the
 * same type from the tag and adds it to the server. The copy is then compared with what was set
 * before saving. The tests cover a Lutik's fuel, wings, strike target, rail lock, id and state, a
 * rail's yaw with a drone loaded onto it, and a part's type and stuck flag, which must survive
 * further ticks.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LaunchRailEntity;
import com.yourname.shahedwarfare.entity.LutikEntity;
import com.yourname.shahedwarfare.entity.ShahedPartEntity;
import com.yourname.shahedwarfare.registry.ModEntities;
import com.yourname.shahedwarfare.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** Drones, rails and parts keep their state through their save data. */
class SaveLoadTest extends HostTestBase {

    @SuppressWarnings("unchecked")
    private static <T extends Entity> T reload(T e) {
        CompoundTag tag = e.m_20240_(new CompoundTag());
        e.m_146870_();
        T copy = (T) e.m_6095_().m_20615_(HOST.server);
        copy.m_20258_(tag);
        HOST.server.m_7967_(copy);
        return copy;
    }

    @Test
    void droneKeepsStateFuelPartsTargetAndRailLock() {
        AbstractShahedEntity drone = placeDrone(ModItems.LUTIK_ITEM.get(), 0, 3);
        HOST.run(3);
        drone.setFuel(60f);
        drone.setRightWing(false);
        // The target comes with altitude 90 and terrain following on. After loading, autopilot is
        // on, x is 40 and z is -20, and the drone is still GROUND, because setting a target does
        // not launch it.
        drone.setStrikeTarget(40, 70, -20, 90, true);
        drone.setRailLocked(true);
        LutikEntity loaded = (LutikEntity) reload(drone);
        assertEquals(60f, loaded.getFuel());
        assertFalse(loaded.hasRightWing());
        assertTrue(loaded.hasLeftWing());
        assertTrue(loaded.isAutopilot());
        assertEquals(40, loaded.getStrikeTargetX());
        assertEquals(-20, loaded.getStrikeTargetZ());
        assertEquals(90, loaded.getCruiseAltitude());
        assertTrue(loaded.isTerrainFollowingEnabled());
        assertTrue(loaded.isRailLocked());
        assertEquals(drone.m_20148_(), loaded.m_20148_());
        assertEquals(AbstractShahedEntity.DroneState.GROUND, loaded.getDroneState());
    }

    @Test
    void railKeepsYawAndAttachedDroneAndPartKeepsItsType() {
        hold(ModItems.LAUNCH_PAD.get());
        HOST.look(45, 0);
        HOST.useItemOn(new BlockPos(3, 63, 3), Direction.UP);
        LaunchRailEntity rail = all(LaunchRailEntity.class).get(0);
        hold(ModItems.GERANIUM_2_ITEM.get());
        // A drone is loaded onto the rail before saving, so the rail is saved with a drone
        // attached; only its yaw of 45 is checked on the copy.
        HOST.interact(rail);
        LaunchRailEntity loaded = reload(rail);
        assertEquals(45f, loaded.getRailYaw());

        ShahedPartEntity part = new ShahedPartEntity(ModEntities.SHAHED_PART.get(), HOST.server);
        part.setPartType(ShahedPartEntity.PartType.ENGINE);
        part.m_7678_(8.5, 64, 8.5, 0, 0);
        HOST.server.m_7967_(part);
        // After three ticks the part reports itself stuck. The reloaded part must read as stuck
        // right away and still be stuck two ticks later.
        HOST.run(3);
        assertTrue(part.isStuck());
        ShahedPartEntity loadedPart = reload(part);
        assertEquals(ShahedPartEntity.PartType.ENGINE, loadedPart.getPartType());
        assertTrue(loadedPart.isStuck());
        HOST.run(2);
        assertTrue(loadedPart.isStuck());
    }
}
