// Stand-in for Minecraft 1.20.1's GlassBlock, written from this mod's callers.
package net.minecraft.world.level.block;

public class GlassBlock extends Block {
    public GlassBlock(Properties properties) { super(properties); }
}
