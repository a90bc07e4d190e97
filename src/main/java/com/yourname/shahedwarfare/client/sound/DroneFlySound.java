/*
 * Plays one looping engine sound per drone on the client, tracked in a static map keyed by drone
 * UUID so that repeated ensurePlaying calls do not stack copies. Each tick the sound follows the
 * drone and sets its volume and pitch from speed, distance to the local player and dive angle. It
 * stops itself once the drone is removed, leaves FLYING, or has no engine.
 */
package com.yourname.shahedwarfare.client.sound;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.registry.ModSounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only looping flight sound for a Shahed drone.
 * <p>
 * Distance falloff is handled manually (Attenuation.NONE + a quadratic volume
 * curve) rather than via vanilla attenuation.
 */
@OnlyIn(Dist.CLIENT)
public class DroneFlySound extends AbstractTickableSoundInstance {

    /**
     * Distance in blocks at which the manual falloff reaches zero.
     */
    private static final float MAX_HEAR_DIST = 120f;

    /**
     * An entry is removed when its sound stops itself in the tick, or by the sweep of finished
     * sounds in ensurePlaying.
     */
    private static final Map<UUID, DroneFlySound> ACTIVE = new HashMap<>();
    private final AbstractShahedEntity drone;

    private DroneFlySound(AbstractShahedEntity drone) {
        super(ModSounds.DRONE_FLY.get(), SoundSource.NEUTRAL, SoundInstance.m_235150_());
        this.drone = drone;
        // Starts looping and nearly silent at the drone's position; the first tick sets the real
        // volume and pitch.
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.01f;
        this.f_119574_ = 1.0f;
        this.f_119575_ = (float) drone.m_20185_();
        this.f_119576_ = (float) drone.m_20186_();
        this.f_119577_ = (float) drone.m_20189_();
        // Manual distance falloff below → turn off vanilla attenuation.
        this.f_119580_ = SoundInstance.Attenuation.NONE;
        this.f_119582_ = false;
    }

    public static void ensurePlaying(AbstractShahedEntity drone) {
        if (drone == null || drone.m_213877_()) return;

        UUID id = drone.m_20148_();
        DroneFlySound existing = ACTIVE.get(id);
        // A live, unfinished instance already covers this drone, so nothing new is queued.
        if (existing != null && !existing.m_7801_()) return;

        // An entry that exists but has finished is discarded and a fresh instance is queued in its
        // place.
        ACTIVE.remove(id);
        DroneFlySound s = new DroneFlySound(drone);
        ACTIVE.put(id, s);
        Minecraft.m_91087_().m_91106_().m_120367_(s);

        // Opportunistic cleanup of finished sounds.
        Iterator<Map.Entry<UUID, DroneFlySound>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().m_7801_()) it.remove();
        }
    }

    @Override
    public void m_7788_() {
        if (drone.m_213877_()
                || drone.getDroneState() != AbstractShahedEntity.DroneState.FLYING
                || !drone.hasEngine()) {
            m_119609_();
            ACTIVE.remove(drone.m_20148_());
            return;
        }

        this.f_119575_ = (float) drone.m_20185_();
        this.f_119576_ = (float) drone.m_20186_();
        this.f_119577_ = (float) drone.m_20189_();

        // The 0.01 floor keeps the division defined when max speed is zero, and the ratio is
        // clamped to 0..1.
        float maxSpd = Math.max(0.01f, drone.getMaxSpeedPublic());
        float speedRatio = Mth.m_14036_(drone.getCurrentSpeed() / maxSpd, 0.0f, 1.0f);

        // Manual distance falloff — quadratic, silent at MAX_HEAR_DIST and beyond.
        float distFactor = 1.0f;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            double dist = player.m_20270_(drone);
            if (dist >= MAX_HEAR_DIST) distFactor = 0.0f;
            else {
                // Example: at 60 blocks t is 0.5 and distFactor is 0.25; at 30 blocks t is 0.75
                // and distFactor is 0.5625.
                float t = 1.0f - (float) (dist / MAX_HEAR_DIST);
                distFactor = t * t; // quadratic
            }
        }

        // Dive emphasis: louder + slightly higher pitch as drone points down.
        float dive = Mth.m_14036_(-drone.m_146909_() / 70.0f, 0.0f, 1.0f);
        // Only values above 5 count as a dive, scaled so that 70 and above is full; for example,
        // 35 gives dive 0.5, a volume multiplier of 1.425 and a pitch multiplier of 1.225.
        if (drone.m_146909_() > 5.0f) dive = Mth.m_14036_(drone.m_146909_() / 70.0f, 0.0f, 1.0f);
        else dive = 0.0f;
        float diveVol = 1.0f + dive * 0.85f;
        float divePitch = 1.0f + dive * 0.45f;

        // Volume may exceed 1 during a dive: at full speed, next to the player and at full dive,
        // it comes to 1.85 before being clamped to 1.5.
        f_119573_ = Mth.m_14036_(speedRatio * distFactor * diveVol, 0.0f, 1.5f);
        // Pitch runs from 0.85 at rest to 1.2 at full speed, and the dive multiplier then raises
        // it by up to 45%.
        f_119574_ = (0.85f + speedRatio * 0.35f) * divePitch;
    }
}
