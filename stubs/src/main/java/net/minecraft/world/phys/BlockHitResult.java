// Stand-in for Minecraft 1.20.1's BlockHitResult, written from this mod's callers.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction face;
    private final boolean miss;

    /**
     * Here the flag makes a miss; Minecraft reads it as hit-from-inside instead.
     */
    public BlockHitResult(Vec3 location, Direction face, BlockPos pos, boolean miss) {
        super(location); this.pos = pos; this.face = face; this.miss = miss;
    }

    public static BlockHitResult m_82426_(Vec3 location, Direction face, BlockPos pos) { return new BlockHitResult(location, face, pos, true); }

    public BlockPos m_82425_() { return pos; }
    public Direction m_82434_() { return face; }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
