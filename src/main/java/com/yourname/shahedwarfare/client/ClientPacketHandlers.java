/*
 * Client-side receiver for drone strike settings. applyStrikeSettings forwards every synced field,
 * unchanged, to the CoordinateStrikeScreen if that screen is the one open.
 */
package com.yourname.shahedwarfare.client;

import com.yourname.shahedwarfare.client.gui.CoordinateStrikeScreen;

import java.util.UUID;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandlers {

    private ClientPacketHandlers() {}

    public static void applyStrikeSettings(UUID droneId,
                                           boolean hasTarget,
                                           double x, double y, double z,
                                           double cruiseAltitude,
                                           boolean terrainFollowing,
                                           boolean isLutik,
                                           boolean railLocked,
                                           boolean autopilot) {
        Minecraft mc = Minecraft.m_91087_();
        // If another screen or no screen is open, the update is dropped. droneId is passed to the
        // screen unchecked, together with the other values.
        if (mc.f_91080_ instanceof CoordinateStrikeScreen screen) {
            screen.applySyncedSettings(droneId, hasTarget, x, y, z, cruiseAltitude, terrainFollowing, isLutik, railLocked, autopilot);
        }
    }
}
