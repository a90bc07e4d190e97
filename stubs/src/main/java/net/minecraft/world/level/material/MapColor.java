// Stand-in for Minecraft 1.20.1's MapColor, written from this mod's callers.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor();
}
