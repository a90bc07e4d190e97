// Stand-in for Minecraft 1.20.1's Direction, written from this mod's callers.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    public final int dx, dy, dz;
    private final int horizontalIndex;

    Direction(int dx, int dy, int dz, int horizontalIndex) { this.dx = dx; this.dy = dy; this.dz = dz; this.horizontalIndex = horizontalIndex; }

    /** Yaw in degrees that faces this way: south 0, west 90, north 180, east 270. */
    public float m_122435_() { return (horizontalIndex & 3) * 90f; }

    public Direction m_122424_() {
        return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; };
    }

    public Direction m_122427_() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> this; };
    }

    public static Direction m_122364_(double yaw) {
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4)];
    }
}
