/*
 * Follows one launch rail from placement through loading to launch, all in one test. A rail item
 * used on the top of a block spawns a LaunchRailEntity, and using a drone item on it puts a
 * rail-locked drone on the rail. A second load is refused. An empty-hand use launches the drone
 * only once it has fuel, and the rail's boost moves it off on the first tick.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LaunchRailEntity;
import com.yourname.shahedwarfare.entity.LutikEntity;
import com.yourname.shahedwarfare.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The launch rail holds a drone and launches it along its heading. */
class LaunchRailTest extends HostTestBase {

    @Test
    void placeLoadRefuseSecondAndLaunchWithBoost() {
        // The stack holds four rails, so the count of 3 below shows that exactly one was used.
        ItemStack railItem = hold(ModItems.LAUNCH_PAD.get());
        railItem.m_41764_(4);
        HOST.look(90, 0);
        HOST.useItemOn(new BlockPos(3, 63, 3), Direction.UP);
        LaunchRailEntity rail = all(LaunchRailEntity.class).get(0);
        // The rail stands centred on the block above (3, 63, 3), taking yaw 90 from the look.
        assertEquals(3.5, rail.m_20185_());
        assertEquals(64.0, rail.m_20186_());
        assertEquals(90f, rail.getRailYaw());
        assertEquals(3, railItem.m_41613_());

        hold(ModItems.LUTIK_ITEM.get()).m_41764_(2);
        HOST.interact(rail);
        assertEquals("§aБПЛА установлен на рейку", HOST.localPlayer.lastMessage());
        AbstractShahedEntity drone = all(LutikEntity.class).get(0);
        assertTrue(drone.isRailLocked());
        HOST.interact(rail);
        assertEquals("§cНа рейке уже есть дрон", HOST.localPlayer.lastMessage());

        // After 10 ticks the locked drone has been moved to 2.5 and 65.45 with pitch -22, which
        // are the reference values for the launch check at the end.
        HOST.run(10);
        assertEquals(2.5, drone.m_20185_(), 1e-6);
        assertEquals(65.45, drone.m_20186_(), 1e-6);
        assertEquals(-22f, drone.m_146909_());

        // Placed drones start with an empty tank (see PlaceDroneTest), so this empty-hand use
        // draws the no-drone refusal and the lock holds. After refuelling to 90, the same use
        // launches.
        HOST.hold(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        HOST.interact(rail);
        assertEquals("§cНет дрона рядом с рейкой", HOST.localPlayer.lastMessage());
        assertTrue(drone.isRailLocked());

        drone.setFuel(90f);
        HOST.interact(rail);
        assertEquals("§aПуск с рейки", HOST.localPlayer.lastMessage());
        assertEquals(AbstractShahedEntity.DroneState.FLYING, drone.getDroneState());
        // One tick after launch the drone is below 2.4 and above 65.45, having moved away from its
        // resting values on the rail.
        HOST.run(1);
        assertTrue(drone.m_20185_() < 2.4);
        assertTrue(drone.m_20186_() > 65.45);
    }
}
