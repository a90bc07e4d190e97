// Stand-in for Forge 47's ForgeChunkManager, written from this mod's callers: forced chunks with
// their owners, kept per level.
package net.minecraftforge.common.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class ForgeChunkManager {
    private static final Map<ServerLevel, Map<ChunkPos, Set<UUID>>> TICKETS = new WeakHashMap<>();

    /**
     * Only records the ticket and ignores modId and ticking; the real manager also force-loads the
     * chunk.
     */
    public static boolean forceChunk(ServerLevel level, String modId, Entity owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        Map<ChunkPos, Set<UUID>> level_ = TICKETS.computeIfAbsent(level, l -> new HashMap<>());
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        if (add) return level_.computeIfAbsent(pos, p -> new HashSet<>()).add(owner.m_20148_());
        Set<UUID> owners = level_.get(pos);
        if (owners == null || !owners.remove(owner.m_20148_())) return false;
        if (owners.isEmpty()) level_.remove(pos);
        return true;
    }

    /** The chunks this owner holds in the level. */
    public static Set<ChunkPos> forcedBy(ServerLevel level, UUID owner) {
        Set<ChunkPos> out = new HashSet<>();
        TICKETS.getOrDefault(level, Map.of()).forEach((pos, owners) -> { if (owners.contains(owner)) out.add(pos); });
        return out;
    }
}
