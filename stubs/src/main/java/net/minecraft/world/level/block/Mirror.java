// Stand-in for Minecraft 1.20.1's Mirror, written from this mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirrors a facing: front-back flips east/west, left-right flips north/south. */
    public Rotation m_54846_(Direction d) {
        boolean alongX = d == Direction.EAST || d == Direction.WEST;
        boolean alongZ = d == Direction.NORTH || d == Direction.SOUTH;
        if (this == FRONT_BACK && alongX) return Rotation.CLOCKWISE_180;
        if (this == LEFT_RIGHT && alongZ) return Rotation.CLOCKWISE_180;
        return Rotation.NONE;
    }
}
