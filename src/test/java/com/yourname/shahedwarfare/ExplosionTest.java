/*
 * Calls a grounded drone's explode and checks the result: which nearby blocks are destroyed, the
 * server log lines for power, particles, sound and game event, and that the drone and all its
 * hitbox parts are gone in the DESTROYED state.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.ShahedHitboxPart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** A drone's explosion. */
class ExplosionTest extends HostTestBase {

    @Test
    void blastBreaksGlassWithinRangeAndRemovesTheDroneAndItsParts() {
        AbstractShahedEntity drone = readyDrone();
        BlockPos c = drone.m_20183_();
        Block[] glass = {Blocks.f_50058_, Blocks.f_50185_, Blocks.f_152498_};
        // Three glass kinds at 5, 6 and 7 blocks east, one block up.
        for (int i = 0; i < 3; i++) HOST.setBlock(c.m_7918_(5 + i, 1, 0), glass[i]);
        HOST.setBlock(c.m_7918_(-9, 0, 0), Blocks.f_50058_);
        // Glass 9 blocks west breaks and glass 10 blocks west survives, bounding the glass range
        // between the two.
        HOST.setBlock(c.m_7918_(-10, 0, 0), Blocks.f_50058_);
        // Stone 6 blocks south and 2 up must survive, so only glass is cleared at that range.
        HOST.setBlock(c.m_7918_(0, 2, 6), Blocks.f_50069_);
        drone.explode();
        for (int i = 0; i < 3; i++) assertTrue(HOST.server.m_8055_(c.m_7918_(5 + i, 1, 0)).m_60795_());
        assertTrue(HOST.server.m_8055_(c.m_7918_(-9, 0, 0)).m_60795_());
        assertEquals(Blocks.f_50058_, HOST.server.m_8055_(c.m_7918_(-10, 0, 0)).m_60734_());
        assertEquals(Blocks.f_50069_, HOST.server.m_8055_(c.m_7918_(0, 2, 6)).m_60734_());
        String log = String.join("\n", HOST.server.log);
        assertTrue(log.contains("explosion power 6.0"));
        assertTrue(log.contains("particles explosion_emitter x1"));
        assertTrue(log.contains("particles large_smoke x18"));
        assertTrue(log.contains("sound minecraft:entity.generic.explode"));
        assertTrue(log.contains("game event explode"));
        assertTrue(drone.m_213877_());
        // No hitbox part entity may remain once the drone has exploded.
        assertTrue(all(ShahedHitboxPart.class).isEmpty());
        assertEquals(AbstractShahedEntity.DroneState.DESTROYED, drone.getDroneState());
    }
}
