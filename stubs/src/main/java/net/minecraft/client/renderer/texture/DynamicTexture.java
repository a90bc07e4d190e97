// Stand-in for Minecraft 1.20.1's DynamicTexture, written from this mod's callers.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    public DynamicTexture(NativeImage pixels) {}

    /** Sends the pixels to the screen; there is no GPU here, so nothing needs doing. */
    public void m_117985_() {}
}
