// Stand-in for Minecraft 1.20.1's RenderType, written from this mod's callers.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType LINES = new RenderType("lines");

    public static RenderType m_110463_() { return CUTOUT; }
    public static RenderType m_110504_() { return LINES; }
}
