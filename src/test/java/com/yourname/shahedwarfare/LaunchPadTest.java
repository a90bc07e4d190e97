/*
 * Places the launch pad block on the server and checks the two ways it launches a nearby grounded
 * drone from readyDrone. A player can use the pad, or a block beside it can be powered. Either way
 * the drone ends up FLYING with a yaw taken from the pad.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.yourname.shahedwarfare.block.LaunchPadBlock;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/** The launch pad block launches the nearest grounded drone, by hand or by redstone. */
class LaunchPadTest extends HostTestBase {
    private static final BlockPos PAD = new BlockPos(0, 64, 4);

    @Test
    void useLaunchesNearestDroneTurnedToTheFacing() {
        // Placing while looking with yaw -90 gives the pad an EAST facing, and a launch from it
        // leaves the drone at yaw 270.
        HOST.look(-90, 0);
        HOST.placeBlock(ModBlocks.LAUNCH_PAD.get(), PAD);
        assertEquals(Direction.EAST, HOST.server.m_8055_(PAD).m_61143_(LaunchPadBlock.f_54117_));
        // With no drone nearby, the use is refused with a message and nothing launches.
        HOST.useItemOn(PAD, Direction.UP);
        assertEquals("§cПоставь дрон рядом с рейкой (топливо > 5)", HOST.localPlayer.lastMessage());
        AbstractShahedEntity drone = readyDrone();
        HOST.useItemOn(PAD, Direction.UP);
        assertEquals("§aПуск с рейки", HOST.localPlayer.lastMessage());
        assertEquals(AbstractShahedEntity.DroneState.FLYING, drone.getDroneState());
        assertEquals(270f, drone.m_146908_());
    }

    @Test
    void redstonePowerLaunchesWithNoPlayer() {
        HOST.placeBlock(ModBlocks.LAUNCH_PAD.get(), PAD);
        AbstractShahedEntity drone = readyDrone();
        // The power comes from the block east of the pad, with no player involved, and the drone
        // takes the yaw of SOUTH.
        HOST.power(PAD.m_122029_());
        assertEquals(AbstractShahedEntity.DroneState.FLYING, drone.getDroneState());
        assertEquals(Direction.SOUTH.m_122435_(), drone.m_146908_());
    }
}
