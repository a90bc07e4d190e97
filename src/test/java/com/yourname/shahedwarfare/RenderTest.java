/*
 * Spawns drones, a rail and a loose part on the server, ticks so the client draws a frame, and
 * inspects the Frame records of models, blocks and debug boxes. model matches a record against the
 * client-side copy of a server entity, so every lookup goes through HOST.clientCopy. The tests
 * cover which bones are drawn for each part type and for a damaged drone, and the idle, propeller
 * and crash-roll poses. They also cover a drone hidden behind stone and the hitbox outlines, which
 * are switched off again after each test.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.ShahedHitboxPart;
import com.yourname.shahedwarfare.entity.ShahedPartEntity;
import com.yourname.shahedwarfare.registry.ModBlocks;
import com.yourname.shahedwarfare.registry.ModEntities;
import com.yourname.shahedwarfare.registry.ModItems;

import host.Frame;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Every entity type is drawn by its renderer, as its state says. */
class RenderTest extends HostTestBase {

    @AfterEach
    void hitBoxesOff() { HOST.mc.m_91290_().m_114473_(false); }

    private static Frame.Model model(Entity e) {
        // Returns null when the entity was not drawn this frame, which the hidden-drone check
        // relies on.
        return Frame.MODELS.stream().filter(m -> m.entity() == HOST.clientCopy(e)).findFirst().orElse(null);
    }

    /**
     * Changes the part's type on the server and ticks, so the client has the new type before the
     * bones are read.
     */
    private static List<String> drawnAs(ShahedPartEntity part, ShahedPartEntity.PartType type) {
        part.setPartType(type);
        HOST.tick();
        return model(part).bones();
    }

    @Test
    void everyEntityTypeIsDrawn() {
        AbstractShahedEntity drone = readyDrone();
        AbstractShahedEntity lutik = placeDrone(ModItems.LUTIK_ITEM.get(), -6, 3);
        hold(ModItems.LAUNCH_PAD.get());
        // The rail placed here shows up in Frame.BLOCKS as the launch pad block's default state,
        // not among the model types.
        HOST.useItemOn(new BlockPos(6, 63, 3), Direction.UP);
        ShahedPartEntity part = new ShahedPartEntity(ModEntities.SHAHED_PART.get(), HOST.server);
        part.m_7678_(3.5, 64, 6.5, 0, 0);
        HOST.server.m_7967_(part);
        HOST.run(2);
        Set<Object> types = Frame.MODELS.stream().map(m -> m.entity().m_6095_()).collect(Collectors.toSet());
        assertEquals(Set.of(ModEntities.GERANIUM_2.get(), ModEntities.LUTIK.get(), ModEntities.SHAHED_PART.get()), types);
        assertEquals(List.of("body", "left_wing", "right_wing", "motor", "propeller"), model(drone).bones());
        assertEquals("shahedwarfare:textures/entity/shaded.png", model(lutik).texture().toString());
        assertEquals("animation.shaded.idle", model(drone).animation());
        assertTrue(Frame.BLOCKS.contains(ModBlocks.LAUNCH_PAD.get().m_49966_()));

        // A new part draws only the body bone, with the same texture as the Lutik.
        assertEquals(List.of("body"), model(part).bones());
        assertEquals("shahedwarfare:textures/entity/shaded.png", model(part).texture().toString());
        assertEquals(List.of("left_wing"), drawnAs(part, ShahedPartEntity.PartType.LEFT_WING));
        assertEquals(List.of("right_wing"), drawnAs(part, ShahedPartEntity.PartType.RIGHT_WING));
        assertEquals(List.of("motor", "propeller"), drawnAs(part, ShahedPartEntity.PartType.ENGINE));

        // Losing the left wing and the engine removes left_wing, motor and propeller from this
        // drone only, while the Lutik still draws all five bones.
        drone.setLeftWing(false);
        drone.setEngine(false);
        HOST.tick();
        assertEquals(List.of("body", "right_wing"), model(drone).bones());
        assertEquals(List.of("body", "left_wing", "right_wing", "motor", "propeller"), model(lutik).bones());
    }

    @Test
    void flightAnimationCrashRollAndDronesBehindBlocks() {
        AbstractShahedEntity drone = readyDrone();
        drone.tryLaunch(HOST.player);
        // With the throttle at 0.5 after launch, the animation changes from idle to propeller.
        drone.setThrottle(0.5f);
        HOST.run(3);
        assertEquals("animation.shaded.propeller", model(drone).animation());
        // Crashing with yaw, pitch and bank all at zero leaves only the crash roll in the pose.
        // The roll must equal 12 degrees times one more than the client copy's f_19797_, passed
        // through Mth.m_14177_; for a value of 4 that is 60.
        drone.setFrozen(true);
        drone.setRightWing(false);
        drone.setDroneState(AbstractShahedEntity.DroneState.CRASHING);
        drone.m_146922_(0);
        drone.m_146926_(0);
        drone.setBank(0);
        HOST.tick();
        AbstractShahedEntity copy = HOST.clientCopy(drone);
        org.joml.Matrix4f pose = model(drone).pose();
        // atan2 of m01 over m00 recovers the roll angle from the pose matrix.
        double roll = Math.toDegrees(Math.atan2(pose.m01(), pose.m00()));
        assertEquals(net.minecraft.util.Mth.m_14177_((copy.f_19797_ + 1f) * 12f), roll, 1e-2);

        // At z 12.5, behind a stone wall at z 6 spanning x -3..3 and y 63..67, the drone is not
        // drawn, so model returns null.
        drone.m_6034_(0.5, 64, 12.5);
        for (int x = -3; x < 4; x++) for (int y = 63; y < 68; y++) HOST.setBlock(new BlockPos(x, y, 6), Blocks.f_50069_);
        HOST.tick();
        assertEquals(null, model(drone));
    }

    @Test
    void hitBoxesShowThePartBoxesInTheirColours() {
        AbstractShahedEntity drone = readyDrone();
        HOST.mc.m_91290_().m_114473_(true);
        HOST.tick();
        // The drone gives five boxes, two in green and one in red. After the left wing is lost
        // only four are drawn, though all seven hitbox entities remain.
        assertEquals(5, Frame.BOXES.size());
        assertEquals(2, Frame.BOXES.stream().filter(b -> b.r() == 0.2f && b.g() == 1f).count());
        assertEquals(1, Frame.BOXES.stream().filter(b -> b.r() == 1f && b.g() == 0.2f).count());
        drone.setLeftWing(false);
        HOST.tick();
        assertEquals(4, Frame.BOXES.size());
        assertTrue(all(ShahedHitboxPart.class).size() == 7);
    }
}
