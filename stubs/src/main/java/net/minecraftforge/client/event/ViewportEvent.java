// Stand-in for Forge 47's ViewportEvent, written from this mod's callers.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge, whose ViewportEvent also holds the GameRenderer, this stub keeps no renderer and
 * has no getRenderer().
 */
public class ViewportEvent extends Event {
    private final Camera camera;
    private final double partialTick;

    protected ViewportEvent(Camera camera, double partialTick) { this.camera = camera; this.partialTick = partialTick; }

    public Camera getCamera() { return camera; }
    public double getPartialTick() { return partialTick; }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) {
            super(camera, partialTick); this.yaw = yaw; this.pitch = pitch; this.roll = roll;
        }

        public float getYaw() { return yaw; }
        public float getPitch() { return pitch; }
        public float getRoll() { return roll; }
        public void setYaw(float v) { yaw = v; }
        public void setPitch(float v) { pitch = v; }
        public void setRoll(float v) { roll = v; }
    }
}
