/*
 * Sends each packet through ModNetwork.CHANNEL as the client would, ticks so the server handles
 * it, and reads the chat line that came back. Linking, detonation, control input and strike
 * targets are each checked against the refusals their handlers give. These cover no remote in
 * hand, no linked drone, an unknown or distant drone, the wrong flight state, and non-finite or
 * out-of-range values. Because send returns the last message right after the tick, each assertion
 * sees the reply to that one packet.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.CoordinateStrikeRemoteItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;
import com.yourname.shahedwarfare.network.ControlInputPacket;
import com.yourname.shahedwarfare.network.DetonatePacket;
import com.yourname.shahedwarfare.network.LinkDronePacket;
import com.yourname.shahedwarfare.network.SetStrikeTargetPacket;
import com.yourname.shahedwarfare.registry.ModItems;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import static com.yourname.shahedwarfare.network.ModNetwork.CHANNEL;

/** The seven packets, sent through the channel as the client sends them, with their refusals. */
class NetworkTest extends HostTestBase {

    /**
     * Ticks once after sending so the server has handled the packet before the last message is
     * read.
     */
    private static String send(Object packet) {
        CHANNEL.sendToServer(packet);
        HOST.tick();
        return HOST.localPlayer.lastMessage();
    }

    @Test
    void linkPacketLinksTheRemoteTheHandlerPicksFirst() {
        AbstractShahedEntity drone = readyDrone();
        // The strike remote is in the main hand and a plain remote in the off hand. The asserts
        // show that the handler links the off-hand RemoteControllerItem and leaves the strike
        // remote unlinked.
        ItemStack strike = hold(ModItems.COORDINATE_STRIKE_REMOTE.get());
        ItemStack off = new ItemStack(ModItems.REMOTE_CONTROLLER.get());
        HOST.hold(InteractionHand.OFF_HAND, off);
        assertEquals("§aПульт привязан к дрону", send(new LinkDronePacket(drone.m_20148_())));
        assertEquals(drone.m_20148_(), RemoteControllerItem.getLinkedDrone(HOST.player.m_21206_()));
        assertNull(CoordinateStrikeRemoteItem.getLinkedDrone(strike));
        assertEquals("§cДрон не найден", send(new LinkDronePacket(UUID.randomUUID())));
        HOST.hold(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // A fuel canister in the main hand and an empty off hand mean there is no remote at all,
        // which gives a separate refusal.
        hold(ModItems.FUEL_CANISTER.get());
        assertEquals("§cВозьми пульт в руку", send(new LinkDronePacket(drone.m_20148_())));
        ItemStack far = hold(ModItems.REMOTE_CONTROLLER.get());
        // At z 40.5 the player is too far for the drone to be found, even though the id is
        // correct, and the remote in hand stays unlinked.
        HOST.moveTo(0.5, 64, 40.5);
        assertEquals("§cДрон не найден", send(new LinkDronePacket(drone.m_20148_())));
        assertNull(RemoteControllerItem.getLinkedDrone(far));
    }

    @Test
    void detonatePacketRefusesWithoutAFlyingLinkedDrone() {
        AbstractShahedEntity drone = readyDrone();
        ItemStack remote = hold(ModItems.REMOTE_CONTROLLER.get());
        // Three refusals come in order: no link, a link to a drone that is grounded, and a link to
        // an id with no drone. The last one also clears the remote's link.
        assertEquals("§cНет привязанного дрона", send(new DetonatePacket()));
        RemoteControllerItem.linkToDrone(remote, drone.m_20148_());
        assertEquals("§eДрон не в полёте", send(new DetonatePacket()));
        RemoteControllerItem.linkToDrone(remote, UUID.randomUUID());
        assertEquals("§cСвязь потеряна", send(new DetonatePacket()));
        assertNull(RemoteControllerItem.getLinkedDrone(remote));
    }

    @Test
    void controlInputReachesOnlyAFlyingDroneLinkedToTheHeldRemoteAndDropsNonFiniteValues() {
        AbstractShahedEntity drone = readyDrone();
        ItemStack remote = hold(ModItems.REMOTE_CONTROLLER.get());
        RemoteControllerItem.linkToDrone(remote, drone.m_20148_());
        // A throttle of 0.8 is ignored while the drone is still grounded.
        send(new ControlInputPacket(drone.m_20148_(), 10f, 45f, 0.8f));
        assertEquals(0f, drone.getThrottle());
        drone.tryLaunch(HOST.player);
        // After launch, a NaN throttle is dropped, so the throttle stays at 0.
        send(new ControlInputPacket(drone.m_20148_(), 10f, 45f, Float.NaN));
        assertEquals(0f, drone.getThrottle());
        // A remote linked to another id cannot steer this drone, even though the packet names it.
        // Relinking to the right id lets 0.8 through.
        RemoteControllerItem.linkToDrone(remote, UUID.randomUUID());
        send(new ControlInputPacket(drone.m_20148_(), 10f, 45f, 0.8f));
        assertEquals(0f, drone.getThrottle());
        RemoteControllerItem.linkToDrone(remote, drone.m_20148_());
        send(new ControlInputPacket(drone.m_20148_(), 10f, 45f, 0.8f));
        assertEquals(0.8f, drone.getThrottle());
    }

    @Test
    void strikeTargetPacketChecksTheLinkAndValuesThenLaunchesFromTheRail() {
        // The drone comes from railDrone, which is what lets the valid target below launch it from
        // the rail with no player.
        AbstractShahedEntity drone = railDrone(ModItems.LUTIK_ITEM.get());
        UUID id = drone.m_20148_();
        ItemStack remote = hold(ModItems.COORDINATE_STRIKE_REMOTE.get());
        assertEquals("§cНет привязанного дрона", send(new SetStrikeTargetPacket(id, 1, 2, 3, 90, true)));
        CoordinateStrikeRemoteItem.linkToDrone(remote, id);
        // A NaN coordinate and a coordinate of 30 000 001 are both refused as invalid, and neither
        // turns autopilot on.
        assertEquals("§cНекорректные координаты или высота", send(new SetStrikeTargetPacket(id, Double.NaN, 2, 3, 90, true)));
        assertEquals("§cНекорректные координаты или высота", send(new SetStrikeTargetPacket(id, 1, 2, 30_000_001, 90, true)));
        assertFalse(drone.isAutopilot());
        // The reply echoes the target coordinates. The drone takes off, keeps the altitude of 90
        // and turns terrain following on, matching the true flag.
        assertEquals("§aЦель назначена — автоматический пуск с рейки (100 64 -7)", send(new SetStrikeTargetPacket(id, 100, 64, -7, 90, true)));
        assertEquals(AbstractShahedEntity.DroneState.FLYING, drone.getDroneState());
        assertEquals(90, drone.getCruiseAltitude());
        assertTrue(drone.isTerrainFollowingEnabled());
    }
}
