// Stand-in for Minecraft 1.20.1's ServerLevel, written from this mod's callers.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel() { super(false, new HashMap<>()); }

    /** The blocks, shared with the client level as single-player does. */
    public Map<BlockPos, BlockState> blockMap() { return blocks; }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : allEntities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public Iterable<Entity> m_8583_() { return allEntities(); }

    /**
     * Only logs and returns count; Minecraft sends the particles to players and returns how many
     * players received them.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log.add(String.format("particles %s x%d at (%.1f, %.1f, %.1f)", particle.name(), count, x, y, z));
        return count;
    }
}
