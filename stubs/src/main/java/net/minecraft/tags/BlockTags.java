// Stand-in for Minecraft 1.20.1's BlockTags, written from this mod's callers.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13049_ = new TagKey<>(new ResourceLocation("impermeable"));
    public static final TagKey<Block> f_13035_ = new TagKey<>(new ResourceLocation("leaves"));
}
