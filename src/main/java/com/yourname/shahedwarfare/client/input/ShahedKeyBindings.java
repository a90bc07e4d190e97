/*
 * Declares the mod's client key mappings, all in the in-game conflict context and grouped under
 * one category, defaulting to W/S for throttle, Space for detonate, U for unlink, F for the FPV
 * toggle, H for freeze and A/D for yaw.
 */
package com.yourname.shahedwarfare.client.input;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class ShahedKeyBindings {

    /**
     * Every mapping below shares this category key, so they are listed together in the controls
     * screen.
     */
    public static final String CATEGORY = "key.categories.shahedwarfare";

    /**
     * W and S overlap vanilla walking; while the player is controlling a drone in FPV, the input
     * handler zeroes the player's movement input so these keys only change throttle.
     */
    public static final KeyMapping THROTTLE_UP = new KeyMapping(
            "key.shahedwarfare.throttle_up", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_W, CATEGORY);

    public static final KeyMapping THROTTLE_DOWN = new KeyMapping(
            "key.shahedwarfare.throttle_down", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_S, CATEGORY);

    public static final KeyMapping DETONATE = new KeyMapping(
            "key.shahedwarfare.detonate", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_SPACE, CATEGORY);

    public static final KeyMapping UNLINK = new KeyMapping(
            "key.shahedwarfare.unlink", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_U, CATEGORY);

    public static final KeyMapping TOGGLE_FPV = new KeyMapping(
            "key.shahedwarfare.toggle_fpv", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F, CATEGORY);
    /**
     * A press only sends a freeze request when an admin test remote is in either hand.
     */
    public static final KeyMapping FREEZE_DRONE = new KeyMapping(
            "key.shahedwarfare.freeze_drone", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, CATEGORY);

    // A / D — yaw (turn left / right)
    public static final KeyMapping YAW_LEFT = new KeyMapping(
            "key.shahedwarfare.yaw_left", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_A, CATEGORY);

    /**
     * While held, each client tick turns the FPV camera yaw by 2.2 degrees, with left subtracting
     * and right adding, and the result is wrapped to the degree range.
     */
    public static final KeyMapping YAW_RIGHT = new KeyMapping(
            "key.shahedwarfare.yaw_right", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_D, CATEGORY);
}
