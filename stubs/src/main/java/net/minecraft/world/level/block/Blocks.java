// Stand-in for Minecraft 1.20.1's Blocks, written from this mod's callers and the host's flat world.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5f, 6f)));
    public static final Block f_50058_ = register("glass", new GlassBlock(Properties.m_284310_().m_60913_(0.3f, 0.3f)).tag(BlockTags.f_13049_));
    /**
     * A plain full cube here, unlike Minecraft's pane block with its thin, connecting shapes.
     */
    public static final Block f_50185_ = register("glass_pane", new Block(Properties.m_284310_().m_60913_(0.3f, 0.3f)));
    /**
     * A plain Block here, where Minecraft uses a glass block class.
     */
    public static final Block f_152498_ = register("tinted_glass", new Block(Properties.m_284310_().m_60913_(0.3f, 0.3f)).tag(BlockTags.f_13049_));
    /**
     * Overrides only m_7899_ and gives no signal strength, unlike Minecraft's powered block.
     */
    public static final Block f_50330_ = register("redstone_block", new Block(Properties.m_284310_().m_60913_(5f, 6f)) {
        @Override public boolean m_7899_(BlockState state) { return true; }
    });

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.registry().register(new ResourceLocation(id), block);
        return block;
    }
}
