/*
 * Opens a new CoordinateStrikeScreen for the given drone ID through the client Minecraft instance.
 */
package com.yourname.shahedwarfare.client;

import com.yourname.shahedwarfare.client.gui.CoordinateStrikeScreen;

import java.util.UUID;

import net.minecraft.client.Minecraft;

public final class ClientScreens {

    private ClientScreens() {}

    public static void openCoordinateStrike(UUID droneId) {
        Minecraft.m_91087_().m_91152_(new CoordinateStrikeScreen(droneId));
    }
}
