// Stand-in for Minecraft 1.20.1's OverlayTexture, written from this mod's callers.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 0xA0000;
}
