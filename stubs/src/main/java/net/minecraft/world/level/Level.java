// Stand-in for Minecraft 1.20.1's Level, written from this mod's callers: blocks over flat ground
// (stone up to y 63), entities, collisions, raycasts, height map, redstone, sounds, game events
// and explosions, kept where a run can read them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public enum ExplosionInteraction { NONE, BLOCK, TNT }

    public static final int GROUND_TOP = 63;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    /** Sounds, particles, game events, broken blocks and explosions, in the order they happened. */
    public final List<String> log = new ArrayList<>();

    protected Level(boolean clientSide, Map<BlockPos, BlockState> blocks) { this.f_46443_ = clientSide; this.blocks = blocks; }

    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }

    // ── blocks ──────────────────────────────────────────────────────────────
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        if (s != null) return s;
        int y = pos.m_123342_();
        return y >= m_141937_() && y <= GROUND_TOP ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /**
     * Ignores the flags: on the server it always tells all six neighbours and never sends the
     * change to clients, where Minecraft does each only when the flags ask for it.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        if (!f_46443_) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.m_121945_(d);
                BlockState ns = m_8055_(n);
                ns.m_60734_().m_6861_(ns, this, n, state.m_60734_(), pos, false);
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /**
     * Drops no items whatever drop says, and logs the break where Minecraft plays its break
     * effects.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState old = m_8055_(pos);
        if (old.m_60795_()) return false;
        log.add("destroy " + old.m_60734_().m_7705_() + " at " + pos);
        return m_46597_(pos, Blocks.f_50016_.m_49966_());
    }

    /** True when a block beside the position gives a redstone signal. */
    public boolean m_276867_(BlockPos pos) {
        // Counts any neighbour that is a signal source, where Minecraft asks each side for its
        // signal strength, so here a source giving no power still counts.
        for (Direction d : Direction.values()) if (m_8055_(pos.m_121945_(d)).m_60734_().m_7899_(m_8055_(pos.m_121945_(d)))) return true;
        return false;
    }

    /** One above the highest block that stops motion in the column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // Ignores the heightmap type and stops at any block that is not air, so a block without
        // collision still raises the result, unlike Minecraft's motion-blocking types.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        }
        return m_141937_();
    }

    public List<AABB> m_186434_(@Nullable Entity entity, AABB box) {
        List<AABB> out = new ArrayList<>();
        for (int x = Mth.m_14107_(box.minX); x <= Mth.m_14107_(box.maxX); x++)
            for (int y = Mth.m_14107_(box.minY); y <= Mth.m_14107_(box.maxY); y++)
                for (int z = Mth.m_14107_(box.minZ); z <= Mth.m_14107_(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    for (AABB s : m_8055_(p).m_60812_(this, p).m_83299_()) {
                        AABB w = s.m_82386_(x, y, z);
                        if (w.m_82381_(box)) out.add(w);
                    }
                }
        return out;
    }

    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        if (!m_186434_(entity, box).isEmpty()) return false;
        return m_6249_(entity, box, Entity::m_5829_).isEmpty();
    }

    /** Walks the segment block by block and returns the first block shape it enters. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 a = ctx.m_45702_(), b = ctx.m_45693_();
        int x = Mth.m_14107_(a.f_82479_), y = Mth.m_14107_(a.f_82480_), z = Mth.m_14107_(a.f_82481_);
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = dx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
        double tdy = dy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
        double tdz = dz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tx = dx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - a.f_82479_ : a.f_82479_ - x) * tdx;
        double ty = dy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - a.f_82480_ : a.f_82480_ - y) * tdy;
        double tz = dz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - a.f_82481_ : a.f_82481_ - z) * tdz;
        for (int i = 0; i < 100_000; i++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockHitResult hit = clipBlock(p, a, b);
            if (hit != null) return hit;
            double t = Math.min(tx, Math.min(ty, tz));
            if (t > 1) break;
            if (t == tx) { x += sx; tx += tdx; } else if (t == ty) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        // A miss always faces up here, where Minecraft faces it against the ray's direction.
        return BlockHitResult.m_82426_(b, Direction.UP, BlockPos.m_274561_(b.f_82479_, b.f_82480_, b.f_82481_));
    }

    @Nullable
    private BlockHitResult clipBlock(BlockPos p, Vec3 a, Vec3 b) {
        BlockHitResult best = null;
        double bestD = Double.MAX_VALUE;
        // Always uses collision shapes and never fluids, whatever block and fluid modes the
        // context was given, unlike Minecraft.
        for (AABB s : m_8055_(p).m_60812_(this, p).m_83299_()) {
            AABB w = s.m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_());
            var hit = w.m_82371_(a, b);
            if (hit.isEmpty() || a.m_82557_(hit.get()) >= bestD) continue;
            Vec3 h = hit.get();
            bestD = a.m_82557_(h);
            Direction face = Math.abs(h.f_82480_ - w.maxY) < 1.0E-6 ? Direction.UP
                    : Math.abs(h.f_82480_ - w.minY) < 1.0E-6 ? Direction.DOWN
                    : Math.abs(h.f_82479_ - w.minX) < 1.0E-6 ? Direction.WEST
                    : Math.abs(h.f_82479_ - w.maxX) < 1.0E-6 ? Direction.EAST
                    : Math.abs(h.f_82481_ - w.minZ) < 1.0E-6 ? Direction.NORTH : Direction.SOUTH;
            best = new BlockHitResult(h, face, p, false);
        }
        return best;
    }

    // ── entities ────────────────────────────────────────────────────────────
    public boolean m_7967_(Entity entity) {
        entities.put(entity.m_19879_(), entity);
        entity.onAddedToWorld();
        return true;
    }

    /** Puts an entity in the level without the fresh-spawn callbacks (the client tracker's copies). */
    public void addTracked(Entity entity) { entities.put(entity.m_19879_(), entity); }

    @Nullable
    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** Ticks every live entity once, then forgets the removed ones. */
    public void tickEntities() {
        for (Entity e : allEntities()) {
            if (e.m_213877_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
        }
        entities.values().removeIf(Entity::m_213877_);
    }

    // ── effects ─────────────────────────────────────────────────────────────
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only logs, leaving out pitch; nothing is sent to players as Minecraft's server does.
        log.add(String.format("sound %s at (%.1f, %.1f, %.1f) volume %.2f", sound, x, y, z, volume));
    }

    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
        log.add("game event " + event.m_157821_() + " at " + pos);
    }

    /** Breaks the blocks within half the radius and hurts the entities within twice it. */
    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, radius);
        log.add(String.format("explosion power %.1f at (%.1f, %.1f, %.1f)", radius, x, y, z));
        if (f_46443_) return explosion;
        if (interaction != ExplosionInteraction.NONE) {
            // Removes every block whose centre lies within half the radius, ignoring blast
            // resistance and the fire flag, where Minecraft breaks blocks along rays that
            // resistance can stop; BLOCK and TNT act the same here.
            int r = (int) Math.ceil(radius / 2);
            BlockPos c = BlockPos.m_274561_(x, y, z);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = c.m_7918_(dx, dy, dz);
                if (new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5).m_82554_(new Vec3(x, y, z)) <= radius / 2)
                    m_46953_(p, true, source);
            }
        }
        double reach = radius * 2.0;
        Vec3 center = new Vec3(x, y, z);
        for (Entity e : m_6249_(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), en -> true)) {
            // Leaves out the exposure factor that Minecraft multiplies into impact, so walls give
            // no cover, and no knockback is applied.
            double d = e.m_20182_().m_82554_(center) / reach;
            if (d > 1) continue;
            double impact = 1 - d;
            e.m_6469_(DamageSource.explosion(source), (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
        }
        return explosion;
    }

    public record Explosion(@Nullable Entity source, double x, double y, double z, float radius) {}
}
