package com.yourname.shahedwarfare.compat;

import net.minecraftforge.fml.ModList;

/**
 * Integration with Superb Warfare.
 *
 * Our drones are tagged #shahedwarfare:aircraft. Call {@link #logStatus()} to
 * advise adding shahedwarfare:* to the SBW scan_white_list for radar.
 */
public final class SuperbWarfareCompat {
    private SuperbWarfareCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded("superbwarfare");
    }

    public static void logStatus() {
        // Does nothing unless a mod with id "superbwarfare" is loaded, so the radar hint only
        // appears where it applies.
        if (!isLoaded()) return;
        System.out.println("[Shaded Warfare] SuperB Warfare detected. Drones tagged #shahedwarfare:aircraft. "
                + "Add shahedwarfare:* to SBW scan_white_list for radar.");
    }
}
