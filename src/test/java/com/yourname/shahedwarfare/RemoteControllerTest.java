/*
 * Uses the remote item in hand against drones from readyDrone and placeDrone. A use while looking
 * at a drone links to that drone, and a use with no drone in sight links to the nearest one. A use
 * with a link launches a grounded drone, or reminds the player of the controls while it flies. A
 * link to a removed drone is cleared on the next use, sneaking clears a link on purpose, and the
 * tooltip shows the link or its absence.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.RemoteControllerItem;
import com.yourname.shahedwarfare.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** The remote controller links, launches, loses and drops its drone. */
class RemoteControllerTest extends HostTestBase {

    @Test
    void linkByLookingThenLaunch() {
        AbstractShahedEntity drone = readyDrone();
        ItemStack remote = hold(ModItems.REMOTE_CONTROLLER.get());
        // Standing at z 6.5 and looking 0.6 above the drone's position aims the use at its body.
        HOST.moveTo(0.5, 64, 6.5);
        HOST.lookAt(drone.m_20182_().m_82520_(0, 0.6, 0));
        HOST.useItem();
        HOST.run(1);
        assertEquals(drone.m_20148_(), RemoteControllerItem.getLinkedDrone(remote));
        // One use produces two messages, so both are looked for in the whole message list rather
        // than in the last one.
        assertTrue(HOST.localPlayer.messages.contains("§aПривязан к дрону"));
        assertTrue(HOST.localPlayer.messages.contains("§aПульт привязан к дрону"));

        // Looking up and away (yaw 180, pitch -60) aims at no drone, so the use acts on the
        // existing link and launches.
        HOST.look(180, -60);
        HOST.useItem();
        assertEquals("§aДрон запущен", HOST.localPlayer.lastMessage());
        assertEquals(AbstractShahedEntity.DroneState.FLYING, drone.getDroneState());
        HOST.useItem();
        assertEquals("§eВ полёте — Shift+ПКМ отвязка, Пробел подрыв", HOST.localPlayer.lastMessage());

        // Looking at another drone while linked relinks the remote to it, even though the first
        // drone is flying.
        AbstractShahedEntity other = placeDrone(ModItems.GERANIUM_2_ITEM.get(), 4, 6);
        HOST.lookAt(other.m_20182_().m_82520_(0, 0.6, 0));
        HOST.useItem();
        assertEquals(other.m_20148_(), RemoteControllerItem.getLinkedDrone(remote));
    }

    @Test
    void linkToNearestAndLaunchRefusals() {
        // This drone starts with no fuel, so the first launch is refused. With fuel but no left
        // wing it stays GROUND, and with the wing back but no engine it is refused again.
        AbstractShahedEntity drone = placeDrone(ModItems.GERANIUM_2_ITEM.get(), 10, 0);
        ItemStack remote = hold(ModItems.REMOTE_CONTROLLER.get());
        HOST.look(180, -60);
        HOST.useItem();
        assertEquals("§aПривязан к ближайшему", HOST.localPlayer.lastMessage());
        HOST.useItem();
        assertEquals("§cНельзя запустить (топливо/повреждения)", HOST.localPlayer.lastMessage());
        drone.setFuel(100f);
        drone.setLeftWing(false);
        HOST.useItem();
        assertEquals(AbstractShahedEntity.DroneState.GROUND, drone.getDroneState());
        drone.setLeftWing(true);
        drone.setEngine(false);
        HOST.useItem();
        assertEquals("§cНельзя запустить (топливо/повреждения)", HOST.localPlayer.lastMessage());
    }

    @Test
    void lostLinkNoDroneAndSneakUnlink() {
        ItemStack remote = hold(ModItems.REMOTE_CONTROLLER.get());
        HOST.look(180, -60);
        HOST.useItem();
        assertEquals("§cНет дрона рядом", HOST.localPlayer.lastMessage());
        AbstractShahedEntity drone = placeDrone(ModItems.GERANIUM_2_ITEM.get(), 10, 0);
        HOST.useItem();
        // After the drone is removed and one tick passes, the link points at nothing. The next use
        // reports the lost link and clears it.
        drone.m_146870_();
        HOST.run(1);
        HOST.useItem();
        assertEquals("§cСвязь потеряна", HOST.localPlayer.lastMessage());
        assertNull(RemoteControllerItem.getLinkedDrone(remote));

        RemoteControllerItem.linkToDrone(remote, drone.m_20148_());
        // While sneaking, a use unlinks the remote instead of launching.
        HOST.sneak(true);
        HOST.useItem();
        assertEquals("§eПульт отвязан", HOST.localPlayer.lastMessage());
        assertNull(RemoteControllerItem.getLinkedDrone(remote));
    }

    @Test
    void tooltipShowsTheLink() {
        ItemStack remote = new ItemStack(ModItems.REMOTE_CONTROLLER.get());
        List<Component> lines = new ArrayList<>();
        remote.m_41720_().m_7373_(remote, null, lines, TooltipFlag.NORMAL);
        assertEquals("§8Не привязан", lines.get(0).getString());
        // The tooltip shows the first eight characters of the UUID followed by an ellipsis, and
        // once the remote is linked it has four lines.
        RemoteControllerItem.linkToDrone(remote, java.util.UUID.fromString("123e4567-e89b-42d3-a456-556642440000"));
        lines.clear();
        remote.m_41720_().m_7373_(remote, null, lines, TooltipFlag.NORMAL);
        assertEquals("§7Привязан: §f123e4567…", lines.get(0).getString());
        assertEquals(4, lines.size());
    }
}
