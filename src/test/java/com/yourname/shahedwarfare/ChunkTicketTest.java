/*
 * Checks forced-chunk tickets owned by a drone's UUID through Forge's chunk manager. The tickets
 * appear when the drone is armed or flying and follow it as it moves. Landing drops them after a
 * tick, and discarding the drone drops them at once.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;

import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.junit.jupiter.api.Test;

/** Armed, flying or crashing drones keep the chunks around them and one ahead loaded. */
class ChunkTicketTest extends HostTestBase {

    /**
     * Tickets are looked up by the drone's UUID as owner.
     */
    private static Set<ChunkPos> tickets(AbstractShahedEntity d) { return ForgeChunkManager.forcedBy(HOST.server, d.m_20148_()); }

    @Test
    void flyingDroneHoldsItsRingAndOneAheadAndReleasesOnLanding() {
        AbstractShahedEntity drone = readyDrone();
        assertTrue(tickets(drone).isEmpty());
        drone.setStrikeTarget(300, 64, 3.5, 90, false);
        drone.tryLaunch(HOST.player);
        HOST.run(30);
        ChunkPos at = drone.m_146902_();
        Set<ChunkPos> held = tickets(drone);
        // Ten chunks: the 3×3 ring around the drone's chunk checked below, plus one more.
        assertEquals(10, held.size());
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) assertTrue(held.contains(new ChunkPos(at.f_45578_ + dx, at.f_45579_ + dz)));
        HOST.run(100);
        // After 100 more ticks the set has followed the drone to its new chunk, still ten in all.
        assertTrue(tickets(drone).contains(drone.m_146902_()));
        assertEquals(10, tickets(drone).size());
        drone.setDroneState(AbstractShahedEntity.DroneState.GROUND);
        // One tick after grounding the tickets are gone.
        HOST.tick();
        assertTrue(tickets(drone).isEmpty());
    }

    @Test
    void armedDroneHoldsTicketsUntilRemoved() {
        AbstractShahedEntity drone = readyDrone();
        drone.setDroneState(AbstractShahedEntity.DroneState.ARMED);
        HOST.tick();
        assertEquals(10, tickets(drone).size());
        // Discarding releases the tickets with no tick in between.
        drone.m_146870_();
        assertTrue(tickets(drone).isEmpty());
    }
}
