/*
 * Drives the client HUD through the shared test host. Each test links a remote held in the main
 * hand and ticks so a frame is drawn, then reads the recorded Frame texts, blits and fills. The
 * reset after each test puts back the static jamming level, the option flag set in the first test
 * and any FPV view that is still on, because all three outlive a single test. The interference
 * test calls calculateInterference directly, with no world.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.client.camera.FpvCameraHandler;
import com.yourname.shahedwarfare.client.hud.ShahedHudOverlay;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.RemoteControllerItem;
import com.yourname.shahedwarfare.registry.ModItems;

import host.Frame;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The drone HUD drawn over the hotbar while a remote is held. */
class HudTest extends HostTestBase {

    @AfterEach
    void reset() {
        ShahedHudOverlay.externalJamming = 0f;
        HOST.mc.f_91066_.f_92062_ = false;
        if (FpvCameraHandler.fpvEnabled) FpvCameraHandler.exitFpv();
    }

    /**
     * Builds a fresh remote and links it only when an id is given, so null leaves it unlinked and
     * produces the unlinked hint. It then puts the remote in the main hand and ticks once, so the
     * HUD is drawn for the new stack.
     */
    private static void link(UUID id) {
        ItemStack remote = new ItemStack(ModItems.REMOTE_CONTROLLER.get());
        if (id != null) RemoteControllerItem.linkToDrone(remote, id);
        HOST.hold(InteractionHand.MAIN_HAND, remote);
        HOST.tick();
    }

    /**
     * Returns the colour of the first text drawn at (16, 80), where the fuel line is placed; if
     * nothing was drawn there, orElseThrow fails the test.
     */
    private static int colorOf(String label) {
        return Frame.TEXTS.stream().filter(t -> t.x() == 16 && t.y() == 80).findFirst().orElseThrow().color();
    }

    @Test
    void hintsForUnlinkedLostAndGroundedDrones() {
        link(null);
        assertTrue(Frame.text().contains("§8Пульт не привязан"));
        // A random UUID matches no entity, so the HUD shows the lost-link line, while a real
        // grounded drone gets the launch hint instead.
        link(UUID.randomUUID());
        assertTrue(Frame.text().contains("§cНЕТ СВЯЗИ С ДРОНОМ"));
        AbstractShahedEntity drone = readyDrone();
        link(drone.m_20148_());
        assertTrue(Frame.text().contains("§7Дрон на земле | ПКМ — запуск"));
        // Fuel of 3 is low enough to add the low-fuel warning while the drone is still grounded.
        drone.setFuel(3f);
        HOST.tick();
        assertTrue(Frame.text().contains("§cМало топлива"));
        // With this option flag set, no text at all is drawn, so TEXTS is empty.
        HOST.mc.f_91066_.f_92062_ = true;
        HOST.tick();
        assertTrue(Frame.TEXTS.isEmpty());
    }

    @Test
    void flyingDroneShowsTelemetryAndSignalLoss() {
        AbstractShahedEntity drone = readyDrone();
        drone.tryLaunch(HOST.player);
        // Fuel of 12 shows on the gauge as 10%, one of the strings checked below.
        drone.setFuel(12f);
        link(drone.m_20148_());
        HOST.tick();
        String hud = Frame.text();
        for (String s : new String[] {"FUEL", "10%", "THR", "0%", "SYSTEMS", "L-WING OK", "R-WING OK", "ENGINE OK", "FLYING", "§a● FPV", "§cLOW FUEL  "})
            assertTrue(hud.contains(s), s + " in\n" + hud);
        assertTrue(hud.contains("HDG ") && hud.contains("ALT 6") && hud.contains("RNG "));
        assertTrue(Frame.BLITS.stream().anyMatch(b -> b.texture().m_135815_().startsWith("dynamic/shahedwarfare_fpv_signal_noise")));
        drone.setFrozen(true);
        drone.m_6034_(0.5, 66, 20.5);
        HOST.tick();
        assertEquals(0xFFD0D0D0, colorOf("FUEL"));
        // A stone wall filling x -2..2, y 64..68 and z 5..18 stands between the player and the
        // drone, which is moved to z 21.5. The fuel line turns from grey 0xFFD0D0D0 to amber
        // 0xFFE0C060.
        for (int z = 5; z < 19; z++) for (int y = 64; y < 69; y++) for (int x = -2; x < 3; x++) HOST.setBlock(new BlockPos(x, y, z), Blocks.f_50069_);
        drone.m_6034_(0.5, 66, 21.5);
        HOST.tick();
        assertEquals(0xFFE0C060, colorOf("FUEL"));

        // Full external jamming adds a black fill starting at (0, 0) with an alpha of at least 33.
        ShahedHudOverlay.externalJamming = 1f;
        HOST.tick();
        assertTrue(Frame.FILLS.stream().anyMatch(f -> f.x1() == 0 && f.y1() == 0 && (f.color() & 0xFFFFFF) == 0 && f.color() >>> 24 >= 33));
    }

    @Test
    void interferenceGrowsWithDistanceAndJamming() {
        // Interference rises with distance: 0.008 at 48 blocks, about 0.25 at 134 and about 0.98
        // at 220 when there is no jamming. Jamming of 0.74 alone, at distance 0, already gives 1.
        assertEquals(0.008f, ShahedHudOverlay.calculateInterference(48f, 0f), 1e-6);
        assertEquals(0.2505f, ShahedHudOverlay.calculateInterference(134f, 0f), 1e-3);
        assertEquals(0.978f, ShahedHudOverlay.calculateInterference(220f, 0f), 1e-3);
        assertEquals(1f, ShahedHudOverlay.calculateInterference(0f, 0.74f));
    }
}
