package com.yourname.shahedwarfare.client.input;

import com.yourname.shahedwarfare.client.camera.FpvCameraHandler;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.network.ControlInputPacket;
import com.yourname.shahedwarfare.network.FreezeDronePacket;
import com.yourname.shahedwarfare.network.ModNetwork;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client tick handler.
 *
 * FREEZE:
 *   Freeze is checked by drone.isFrozen(). While the drone is frozen the client
 *   sends no control input packets.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientInputHandler {

    /**
     * Commanded throttle, kept in 0..1 and shared by whichever drone is linked. It is reset to 0
     * whenever the link changes or the drone is not FLYING.
     */
    private static float currentThrottle = 0f;
    /**
     * Added or removed once per tick while a throttle key is held, so going from 0 to full takes
     * 40 ticks (1 / 0.025), about 2 seconds at 20 ticks per second.
     */
    private static final float THROTTLE_STEP = 0.025f;
    // Track the currently-linked drone UUID so we can reset throttle when the link changes
    private static UUID lastLinkedId = null;

    /** Called on link/unlink to reset throttle to zero — always motor off on new object */
    public static void resetThrottle() {
        currentThrottle = 0f;
    }

    /** Server-authoritative throttle sync (call if you add a throttle sync packet). */
    public static void syncThrottleFromDrone(float serverThrottle) {
        currentThrottle = Mth.m_14036_(serverThrottle, 0f, 1f);
    }

    /** Current displayed/commanded throttle (0..1). */
    public static float getCurrentThrottle() { return currentThrottle; }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Only zero movement in FPV (first-person). TPV controls normally.
        if (!FpvCameraHandler.isControllingDrone() || !FpvCameraHandler.fpvEnabled) return;
        // Zeroes the player's own movement input in FPV so the W/A/S/D keys only steer the drone
        // and do not also move the player.
        event.getInput().f_108566_ = 0f;
        event.getInput().f_108567_ = 0f;
        event.getInput().f_108572_ = false;
        event.getInput().f_108573_ = false;
        event.getInput().f_108568_ = false;
        event.getInput().f_108569_ = false;
        event.getInput().f_108570_ = false;
        event.getInput().f_108571_ = false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles END only. Without this, START and END would both step the throttle and send two
        // packets each tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;
        // No input is handled while any screen is open, so typing in chat or menus does not steer
        // the drone.
        if (mc.f_91080_ != null) return;

        // Admin freeze drone key
        if (ShahedKeyBindings.FREEZE_DRONE.m_90859_()) {
            ItemStack adm = null;
            if (player.m_21205_().m_41720_() instanceof AdminTestRemoteItem) adm = player.m_21205_();
            else if (player.m_21206_().m_41720_() instanceof AdminTestRemoteItem) adm = player.m_21206_();
            if (adm != null) ModNetwork.CHANNEL.sendToServer(new FreezeDronePacket());
        }

        // Use camera-based detection to find the remote being held.
        ItemStack remote = FpvCameraHandler.getAnyRemote(player);
        if (remote == null) {
            lastLinkedId = null; // controller gone — clear link tracking
            return;
        }

        UUID linkedId = FpvCameraHandler.getLinkedId(remote);
        if (linkedId == null) {
            lastLinkedId = null;
            return;
        }

        // LINK CHANGED — reset throttle so the motor is off on the new object
        if (lastLinkedId == null || !lastLinkedId.equals(linkedId)) {
            lastLinkedId = linkedId;
            currentThrottle = 0.0f;
        }

        AbstractShahedEntity drone = findDrone(mc, linkedId);
        if (drone == null) return;

        // A drone that is not FLYING keeps zero throttle, so it cannot take off at a value left
        // over from earlier.
        if (drone.getDroneState() != AbstractShahedEntity.DroneState.FLYING) {
            currentThrottle = 0f;
            return;
        }

        // While frozen, no throttle changes and no control packets are sent.
        if (drone.isFrozen()) return;

        // Throttle (W/S)
        if (ShahedKeyBindings.THROTTLE_UP.m_90857_())
            currentThrottle = Math.min(1f, currentThrottle + THROTTLE_STEP);
        // With both keys held the throttle goes up, then down, and stays put. At 1 the up step is
        // capped, so the value falls to 0.975.
        if (ShahedKeyBindings.THROTTLE_DOWN.m_90857_())
            currentThrottle = Math.max(0f, currentThrottle - THROTTLE_STEP);

        // Do not send gameplay control packets until the player has entered the
        // first-person control view.
        if (!FpvCameraHandler.fpvEnabled) return;

        // Yaw (A/D). Pitch comes from the camera's mouse pitch.
        float yawAdd = 0f;
        // Holding A and D together cancels out. Each key turns 2.2 degrees per tick, which is 44
        // degrees per second at 20 ticks per second.
        if (ShahedKeyBindings.YAW_LEFT.m_90857_())  yawAdd -= 2.2f;
        if (ShahedKeyBindings.YAW_RIGHT.m_90857_()) yawAdd += 2.2f;

        if (yawAdd != 0f)
            FpvCameraHandler.fpvYaw = Mth.m_14177_(
                    FpvCameraHandler.fpvYaw + yawAdd);

        // Use the camera yaw and pitch as the control target.
        float targetYaw = FpvCameraHandler.fpvYaw;
        float targetPitch = FpvCameraHandler.fpvPitch;

        // Sent every tick while flying, unfrozen and in FPV, even with no key held. The packet
        // carries absolute targets, not deltas.
        ModNetwork.CHANNEL.sendToServer(new ControlInputPacket(linkedId, targetPitch, targetYaw, currentThrottle));
    }

    /**
     * Searches the level's entities first, then drones in a 512-block box around the player.
     * Returns null if neither search finds the UUID.
     */
    private static AbstractShahedEntity findDrone(Minecraft mc, UUID id) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
        for (Entity e : mc.f_91073_.m_104735_())
            if (e.m_20148_().equals(id) && e instanceof AbstractShahedEntity d) return d;
        for (AbstractShahedEntity d : mc.f_91073_.m_45976_(AbstractShahedEntity.class,
                mc.f_91074_.m_20191_().m_82400_(512))) {
            if (d.m_20148_().equals(id)) return d;
        }
        return null;
    }
}
