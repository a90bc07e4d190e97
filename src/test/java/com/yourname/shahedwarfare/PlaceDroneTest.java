/*
 * Uses drone items on block faces, then checks where the new entity appears, its yaw, its state
 * and its empty tank. It also checks the seven ShahedHitboxPart entities tied to the drone and
 * whether the held stack is spent. The second test covers a side face, a blocked space above the
 * target and creative mode.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.Geranium2Entity;
import com.yourname.shahedwarfare.entity.LutikEntity;
import com.yourname.shahedwarfare.entity.ShahedHitboxPart;
import com.yourname.shahedwarfare.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Drones placed from their items. */
class PlaceDroneTest extends HostTestBase {

    @Test
    void geraniumOnTopFaceSpawnsGroundedWithItsHitboxesAndUsesTheItem() {
        ItemStack stack = hold(ModItems.GERANIUM_2_ITEM.get());
        // A look yaw of 30 gives the placed drone a yaw of -150, which is 30 minus 180.
        HOST.look(30, 0);
        HOST.useItemOn(new BlockPos(2, 63, 4), Direction.UP);
        AbstractShahedEntity drone = assertInstanceOf(Geranium2Entity.class, all(AbstractShahedEntity.class).get(0));
        assertEquals(2.5, drone.m_20185_());
        // The drone spawns 0.05 above the block top at 64, and it settles to 64.0 within 5 ticks.
        assertEquals(64.05, drone.m_20186_(), 1e-9);
        assertEquals(4.5, drone.m_20189_());
        assertEquals(-150f, drone.m_146908_());
        assertEquals(AbstractShahedEntity.DroneState.GROUND, drone.getDroneState());
        assertEquals(0f, drone.getFuel());
        // Placing spawns seven hitbox parts, and after the ticks each one reports this drone as
        // its parent.
        assertEquals(7, all(ShahedHitboxPart.class).size());
        assertEquals(0, stack.m_41613_());
        HOST.run(5);
        assertEquals(64.0, drone.m_20186_(), 1e-6);
        for (ShahedHitboxPart part : all(ShahedHitboxPart.class)) assertEquals(drone, part.getParentDrone());
    }

    @Test
    void sideFaceAndBlockedSpaceLiftTheDroneAndCreativeKeepsTheItem() {
        HOST.creative(true);
        ItemStack stack = hold(ModItems.LUTIK_ITEM.get());
        HOST.setBlock(new BlockPos(5, 64, 0), Blocks.f_50069_);
        // Using the east face of the stone at (5, 64, 0) centres the drone at 6.5 in the next
        // block over. It lifts the drone to 64.55 rather than 64.05.
        HOST.useItemOn(new BlockPos(5, 64, 0), Direction.EAST);
        AbstractShahedEntity drone = assertInstanceOf(LutikEntity.class, all(AbstractShahedEntity.class).get(0));
        assertEquals(6.5, drone.m_20185_());
        assertEquals(64.55, drone.m_20186_(), 1e-9);
        assertEquals(1, stack.m_41613_());

        // Creative mode left the item in hand for this second placement. A block at y 65 over the
        // target spot lifts this drone to 64.55 as well.
        HOST.setBlock(new BlockPos(0, 65, 8), Blocks.f_50069_);
        HOST.useItemOn(new BlockPos(0, 63, 8), Direction.UP);
        assertEquals(64.55, all(AbstractShahedEntity.class).get(1).m_20186_(), 1e-9);
    }
}
