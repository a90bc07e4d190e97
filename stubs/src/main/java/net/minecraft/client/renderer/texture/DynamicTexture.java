// Stand-in for Minecraft 1.20.1's DynamicTexture, written from this mod's callers.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;
    private int uploads;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    public void m_117985_() { uploads++; }
    public NativeImage m_117991_() { return pixels; }
    public int uploads() { return uploads; }
}
