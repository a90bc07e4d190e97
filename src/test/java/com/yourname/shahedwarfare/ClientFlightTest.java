/*
 * Tests FPV flight from the client side of the host. launched links a remote to a ready drone and
 * uses it, so the client is in FPV two ticks later. Key presses, mouse moves and screen changes
 * are then checked against the FPV camera statics, the client throttle and the server drone. The
 * camera handler and HUD jamming are static and the host boots once per JVM, so landAll resets
 * them after every test.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.client.camera.FpvCameraHandler;
import com.yourname.shahedwarfare.client.hud.ShahedHudOverlay;
import com.yourname.shahedwarfare.client.input.ClientInputHandler;
import com.yourname.shahedwarfare.client.sound.DroneFlySound;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;
import com.yourname.shahedwarfare.registry.ModItems;

import net.minecraft.client.Camera;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** FPV flight from the client, its camera, keys and sound. */
class ClientFlightTest extends HostTestBase {

    /**
     * Statics outlive a test: without this, FPV or jamming left on by one test would carry into
     * the next.
     */
    @AfterEach
    void landAll() {
        ShahedHudOverlay.externalJamming = 0f;
        if (FpvCameraHandler.fpvEnabled) FpvCameraHandler.exitFpv();
        FpvCameraHandler.userExitedFpv = false;
    }

    /** A launched drone linked to the remote in hand; one tick later the client is in FPV. */
    private static AbstractShahedEntity launched() {
        AbstractShahedEntity drone = readyDrone();
        ItemStack remote = new ItemStack(ModItems.REMOTE_CONTROLLER.get());
        RemoteControllerItem.linkToDrone(remote, drone.m_20148_());
        HOST.hold(net.minecraft.world.InteractionHand.MAIN_HAND, remote);
        // Looking up keeps the use from landing on a block, so the use goes to the remote itself.
        HOST.look(180, -60);
        HOST.useItem();
        // Two ticks let the server launch and the client switch into FPV.
        HOST.run(2);
        return drone;
    }

    /**
     * Holds a key for the given number of ticks, then releases it.
     */
    private static void hold(int key, int ticks) { HOST.press(key); HOST.run(ticks); HOST.release(key); }

    private static SoundInstance flySound() {
        // Null when no flight sound is playing.
        return HOST.mc.m_91106_().playing().stream().filter(s -> s instanceof DroneFlySound).findFirst().orElse(null);
    }

    @Test
    void keysAndMouseFlyTheDroneThroughControlInput() {
        AbstractShahedEntity drone = launched();
        float fuel = drone.getFuel();
        hold(GLFW.GLFW_KEY_W, 20);
        assertEquals(0.5f, ClientInputHandler.getCurrentThrottle(), 1e-4);
        // From 0.5, four ticks of S leave 0.4, so each held tick moves the throttle by 0.025.
        hold(GLFW.GLFW_KEY_S, 4);
        assertEquals(0.4f, ClientInputHandler.getCurrentThrottle(), 1e-4);
        HOST.tick();
        // The drone picks the client throttle up one tick later.
        assertEquals(0.4f, drone.getThrottle(), 1e-4);
        float yaw = FpvCameraHandler.fpvYaw;
        hold(GLFW.GLFW_KEY_A, 5);
        // Five ticks of A turn the FPV yaw by 11 degrees, 2.2 per tick, wrapped to the yaw range.
        assertEquals(net.minecraft.util.Mth.m_14177_(yaw - 11f), FpvCameraHandler.fpvYaw, 1e-3);
        assertTrue(drone.getBank() < -1f, "bank " + drone.getBank());
        float pitch = FpvCameraHandler.fpvPitch;
        HOST.moveCursor(0, 100);
        HOST.tick();
        // A 100-unit cursor move adds 15 degrees of pitch, capped at 55.
        assertEquals(Math.min(55f, pitch + 15f), FpvCameraHandler.fpvPitch, 1e-3);
        HOST.run(20);
        // Twenty more ticks of flight must build speed and burn fuel.
        assertTrue(drone.getCurrentSpeed() > 0.5f);
        assertTrue(drone.getFuel() < fuel);

        drone.setFrozen(true);
        HOST.run(2);
        hold(GLFW.GLFW_KEY_W, 5);
        // A frozen drone ignores throttle keys, so it stays at 0.4.
        assertEquals(0.4f, drone.getThrottle(), 1e-4);
        drone.setFrozen(false);
        // With a screen open, keys do not reach the drone.
        HOST.mc.m_91152_(new com.yourname.shahedwarfare.client.gui.CoordinateStrikeScreen(drone.m_20148_()));
        hold(GLFW.GLFW_KEY_W, 5);
        assertEquals(0.4f, drone.getThrottle(), 1e-4);
        HOST.mc.m_91152_(null);
        // F leaves FPV, and outside it W no longer changes the throttle.
        HOST.tap(GLFW.GLFW_KEY_F);
        HOST.run(1);
        hold(GLFW.GLFW_KEY_W, 5);
        assertEquals(0.4f, drone.getThrottle(), 1e-4);
    }

    @Test
    void fpvCameraFollowsTheDroneAndItsKeysLeaveIt() {
        AbstractShahedEntity drone = launched();
        AbstractShahedEntity copy = HOST.clientCopy(drone);
        assertTrue(FpvCameraHandler.fpvEnabled);
        assertSame(copy, HOST.mc.m_91288_());
        // In FPV the drone copy is the camera entity and this post shader is active.
        assertEquals("shahedwarfare:shaders/post/fpv_camera.json", HOST.mc.f_91063_.m_109149_().m_110022_());
        assertTrue(flySound() != null);
        assertFalse(HOST.handRendered);
        Camera cam = HOST.mc.f_91063_.m_109153_();
        Vec3 look = Vec3.m_82498_(copy.m_146909_(), copy.m_146908_());
        // The camera sits 0.45 along the look vector horizontally, and 0.35 up plus 0.15 of the
        // look's y.
        assertEquals(copy.m_20185_() + look.f_82479_ * 0.45, cam.m_90583_().f_82479_, 1e-6);
        assertEquals(copy.m_20186_() + 0.35 + look.f_82480_ * 0.15, cam.m_90583_().f_82480_, 1e-6);
        assertEquals(copy.m_146908_(), cam.m_90590_(), 1e-4);
        // Camera roll follows the drone's bank.
        assertEquals(copy.getBank(), cam.roll(), 1e-4);
        Vec3 at = HOST.player.m_20182_();
        hold(GLFW.GLFW_KEY_D, 5);
        // D steers the drone, not the player, whose position stays exactly the same.
        assertEquals(at, HOST.player.m_20182_());

        ShahedHudOverlay.externalJamming = 0.6f;
        HOST.run(3);
        // At 0.6 jamming the camera yaw no longer matches the drone's.
        assertNotEquals(copy.m_146908_(), cam.m_90590_());
        ShahedHudOverlay.externalJamming = 0f;

        HOST.tap(GLFW.GLFW_KEY_F);
        HOST.tick();
        assertFalse(FpvCameraHandler.fpvEnabled);
        assertSame(HOST.localPlayer, HOST.mc.m_91288_());
        // Leaving FPV hands the camera back to the player and clears the shader.
        assertNull(HOST.mc.f_91063_.m_109149_());
        HOST.tap(GLFW.GLFW_KEY_F);
        HOST.tick();
        assertTrue(FpvCameraHandler.fpvEnabled);
        // The right click is consumed and ends FPV with a chat note.
        assertTrue(HOST.click(GLFW.GLFW_MOUSE_BUTTON_RIGHT));
        assertFalse(FpvCameraHandler.fpvEnabled);
        assertEquals("§7Выход из монитора (F — снова)", HOST.localPlayer.lastMessage());

        HOST.tap(GLFW.GLFW_KEY_F);
        HOST.tick();
        drone.setDroneState(AbstractShahedEntity.DroneState.GROUND);
        HOST.run(2);
        assertFalse(FpvCameraHandler.fpvEnabled);
        // Landing ends FPV without counting as a user exit, and the flight sound stops.
        assertFalse(FpvCameraHandler.userExitedFpv);
        assertNull(flySound());
        drone.tryLaunch(HOST.player);
        HOST.run(2);
        // With no user exit recorded, relaunching enters FPV again on its own.
        assertTrue(FpvCameraHandler.fpvEnabled);
        HOST.tap(GLFW.GLFW_KEY_U);
        HOST.tick();
        assertFalse(FpvCameraHandler.fpvEnabled);
        // U unlinks the held remote and leaves FPV.
        assertEquals("§eПульт отвязан", HOST.localPlayer.lastMessage());
        assertNull(RemoteControllerItem.getLinkedDrone(HOST.localPlayer.m_21205_()));
        net.minecraft.world.entity.Entity spectated = HOST.clientCopy(all(com.yourname.shahedwarfare.entity.ShahedHitboxPart.class).get(0));
        HOST.mc.m_91118_(spectated);
        HOST.tick();
        // Spectating some other entity by hand is not overridden on the next tick.
        assertSame(spectated, HOST.mc.m_91288_());
    }

    @Test
    void crashRollAndSpaceDetonatesInFpvOnly() {
        AbstractShahedEntity drone = launched();
        drone.hurtPart(AbstractShahedEntity.PartHit.LEFT_WING, net.minecraft.world.damagesource.DamageSource.generic(), 1f);
        HOST.tick();
        AbstractShahedEntity copy = HOST.clientCopy(drone);
        // After left-wing damage the camera roll is the bank minus 12 degrees for each tick of the
        // client copy's age plus one.
        assertEquals(copy.getBank() - (copy.f_19797_ + 1f) * 12f, HOST.mc.f_91063_.m_109153_().roll(), 1e-3);
        HOST.tap(GLFW.GLFW_KEY_F);
        HOST.tick();
        HOST.tap(GLFW.GLFW_KEY_SPACE);
        HOST.run(2);
        // Outside FPV, space does not detonate the drone.
        assertFalse(drone.m_213877_());
        HOST.tap(GLFW.GLFW_KEY_F);
        HOST.tick();
        HOST.tap(GLFW.GLFW_KEY_SPACE);
        HOST.run(2);
        assertTrue(drone.m_213877_());
        assertTrue(HOST.localPlayer.messages.contains("§cДрон подорван"));
        // Detonating from FPV removes the drone, reports it and clears the remote's link.
        assertNull(RemoteControllerItem.getLinkedDrone(HOST.player.m_21205_()));
    }

    @Test
    void freezeKeyNeedsTheAdminRemoteAndLinksTheNearestAirborneDrone() {
        AbstractShahedEntity drone = readyDrone();
        hold(ModItems.FUEL_CANISTER.get());
        HOST.tap(GLFW.GLFW_KEY_H);
        HOST.tick();
        assertEquals("§cНужен Админ-Тестовый пульт в руке", HOST.localPlayer.lastMessage());
        hold(ModItems.ADMIN_TEST_REMOTE.get());
        HOST.tap(GLFW.GLFW_KEY_H);
        HOST.run(2);
        assertEquals("§cНет дрона для заморозки (привяжи или запусти)", HOST.localPlayer.lastMessage());
        drone.tryLaunch(HOST.player);
        HOST.tap(GLFW.GLFW_KEY_H);
        HOST.run(2);
        assertTrue(drone.isFrozen());
        assertEquals(drone.m_20148_(), AdminTestRemoteItem.getLinkedDrone(HOST.player.m_21205_()));
        HOST.tap(GLFW.GLFW_KEY_H);
        HOST.run(2);
        assertFalse(drone.isFrozen());
    }

    @Test
    void flightSoundFollowsSpeedDistanceAndDiveAndStopsWithTheEngine() {
        AbstractShahedEntity drone = launched();
        hold(GLFW.GLFW_KEY_W, 30);
        SoundInstance sound = flySound();
        float near = sound.m_7769_();
        assertTrue(near > 0.1f, "volume " + near);
        // After 30 ticks of W, the volume is over 0.1 and the pitch over 0.85.
        assertTrue(sound.m_7783_() > 0.85f);
        drone.setFrozen(true);
        // Freezing before the 60-block move keeps the drone where it is put, so only distance
        // changes the volume.
        drone.m_6034_(drone.m_20185_(), drone.m_20186_(), drone.m_20189_() + 60);
        HOST.run(2);
        assertTrue(sound.m_7769_() < near * 0.5f);
        drone.m_146926_(35f);
        HOST.run(2);
        // Nosing down 35 degrees raises the pitch above 1.1.
        assertTrue(sound.m_7783_() > 1.1f);
        drone.setEngine(false);
        HOST.run(2);
        // With the engine off the flight sound is gone within two ticks.
        assertNull(flySound());
    }
}
