// Stand-in for Minecraft 1.20.1's ItemBlockRenderTypes, written from this mod's callers.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    public static void setRenderLayer(Block block, RenderType type) {}
}
