/*
 * Runs the shahed chat commands against the drone linked to the held remote. It checks that
 * strike, strikehere and cancel on a grounded drone store and clear the autopilot target, with a
 * different reply once flying. It checks that a rail-loaded drone is launched from its rail. It
 * also checks which remote wins when both kinds are held.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;
import com.yourname.shahedwarfare.registry.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The chat commands with a drone: they act on the drone linked to the remote held. */
class DroneCommandsTest extends HostTestBase {

    @Test
    void strikeStrikehereAndCancelOnAGroundedDrone() {
        AbstractShahedEntity drone = readyDrone();
        // hold returns the stack now in the player's hand, so the link is written on the item
        // actually held.
        RemoteControllerItem.linkToDrone(hold(ModItems.REMOTE_CONTROLLER.get()), drone.m_20148_());
        assertEquals(1, HOST.command("/shahed strike 10 64 -5"));
        // Commas become dots on both sides, so the locale's decimal separator cannot fail the
        // test.
        assertEquals("§eЦель сохранена; запустите БПЛА вручную: 10,0 64,0 -5,0".replace(',', '.'), HOST.localPlayer.lastMessage().replace(',', '.'));
        assertTrue(drone.isAutopilot());
        assertEquals(-5, drone.getStrikeTargetZ());
        HOST.command("/shahed strikehere");
        // strikehere takes the player's position, which freshWorld sets at x 0.5.
        assertEquals(0.5, drone.getStrikeTargetX());
        assertEquals(1, HOST.command("/shahed cancel"));
        assertEquals("§eАвтопилот сброшен", HOST.localPlayer.lastMessage());
        assertFalse(drone.isAutopilot());
        drone.tryLaunch(HOST.player);
        HOST.command("/shahed strike 1 2 3");
        // Once flying, strike assigns the target directly, with a different reply.
        assertTrue(HOST.localPlayer.lastMessage().startsWith("§aЦель назначена: "));
    }

    @Test
    void railLockedDroneLaunchesFromItsRail() {
        AbstractShahedEntity drone = railDrone(ModItems.GERANIUM_2_ITEM.get());
        RemoteControllerItem.linkToDrone(hold(ModItems.REMOTE_CONTROLLER.get()), drone.m_20148_());
        HOST.command("/shahed strike 40 64 40");
        // On a rail-locked drone, strike launches it, unlocks the rail and sets the target in one
        // step.
        assertTrue(HOST.localPlayer.lastMessage().startsWith("§aПуск с рейки и назначение цели: "));
        assertEquals(AbstractShahedEntity.DroneState.FLYING, drone.getDroneState());
        assertFalse(drone.isRailLocked());
    }

    @Test
    void remoteControllerInEitherHandWinsOverTheAdminRemote() {
        AbstractShahedEntity a = placeDrone(ModItems.GERANIUM_2_ITEM.get(), 0, 3);
        AbstractShahedEntity b = placeDrone(ModItems.LUTIK_ITEM.get(), 0, -5);
        AdminTestRemoteItem.linkToDrone(hold(ModItems.ADMIN_TEST_REMOTE.get()), a.m_20148_());
        ItemStack off = new ItemStack(ModItems.REMOTE_CONTROLLER.get());
        RemoteControllerItem.linkToDrone(off, b.m_20148_());
        // Admin remote in the main hand and remote controller in the off hand, each linked to a
        // different drone.
        HOST.hold(InteractionHand.OFF_HAND, off);
        HOST.command("/shahed strike 5 64 5");
        assertTrue(b.isAutopilot());
        // Only the drone linked to the remote controller gets the target.
        assertFalse(a.isAutopilot());
    }
}
