// Stand-in for Blaze3D's NativeImage, written from this mod's callers: a pixel buffer.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) { this.width = width; this.pixels = new int[width * height]; }

    public int m_84985_(int x, int y) { return pixels[y * width + x]; }
    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    @Override public void close() {}
}
