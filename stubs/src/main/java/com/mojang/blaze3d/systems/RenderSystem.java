// Stand-in for Blaze3D's RenderSystem, written from this mod's callers.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void setShaderColor(float r, float g, float b, float a) {}

}
