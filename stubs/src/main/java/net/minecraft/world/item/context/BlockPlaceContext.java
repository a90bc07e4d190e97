// Stand-in for Minecraft 1.20.1's BlockPlaceContext, written from this mod's callers.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Level level, Player player, ItemStack stack, BlockHitResult hit) { super(level, player, stack, hit); }

    /** The horizontal direction the player faces. */
    public Direction m_8125_() { return m_43723_() == null ? Direction.NORTH : Direction.m_122364_(m_43723_().m_146908_()); }
}
