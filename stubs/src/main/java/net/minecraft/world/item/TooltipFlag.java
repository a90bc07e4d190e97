// Stand-in for Minecraft 1.20.1's TooltipFlag, written from this mod's callers.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
