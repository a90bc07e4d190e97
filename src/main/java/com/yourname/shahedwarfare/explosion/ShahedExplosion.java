/*
 * Produces a drone-strike blast at one point in this order: a block-breaking explosion call with
 * its fire argument fixed to false, three particle bursts, one loud sound, a spherical scan that
 * destroys glass-like blocks, and finally a game event at the centre. Everything runs on the
 * server level passed to create, and isGlass decides which scanned blocks break.
 */
package com.yourname.shahedwarfare.explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Большой взрыв от удара дрона:
 * - Разбивает всё стекло/витражи в радиусе power * 1.4 + 1
 * - Огромное визуальное + звуковое
 */
public class ShahedExplosion {

    public static void create(ServerLevel level, Entity source,
                               double x, double y, double z, float power, boolean causeFire) {
        // Взрыв без огня, с разрушением блоков как от TNT
        level.m_255391_(source, x, y, z, power,
            false, Level.ExplosionInteraction.TNT);

        // ── Огромное визуальное облако ────────────────────────────────────────
        level.m_8767_(ParticleTypes.f_123747_,
            x, y + 0.5, z, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123812_,
            x, y, z, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123755_,
            x, y + 1, z, 18, 1.0, 0.7, 1.0, 0.025);

        // ── Очень громкий звук ───────────────────────────────────────────────
        level.m_6263_(null, x, y, z,
            SoundEvents.f_11913_, SoundSource.BLOCKS,
            2.5f, (1f + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.2f) * 0.8f);

        // ── Разбиваем стекло в радиусе power * 1.4 ──────────────────────────
        int glassRadius = (int)(power * 1.4f) + 1;
        BlockPos center = BlockPos.m_274561_(x, y, z);

        // glassRadius is power × 1.4, truncated, plus 1. For example, power 4 gives (int)5.6 + 1 =
        // 6, so these loops walk a 13×13×13 cube of offsets around center.
        for (int dx = -glassRadius; dx <= glassRadius; dx++) {
            for (int dy = -glassRadius; dy <= glassRadius; dy++) {
                for (int dz = -glassRadius; dz <= glassRadius; dz++) {
                    // Cube corners outside the sphere are skipped by comparing squared lengths, so
                    // no square root is needed. With radius 6, the offset (4,4,3) gives 16+16+9 =
                    // 41 > 36 and is skipped.
                    if (dx*dx + dy*dy + dz*dz > glassRadius * glassRadius) continue;
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);

                    // Стекло и витражи — разрушаем
                    if (isGlass(state)) {
                        // Only blocks that pass isGlass are removed here; all other blocks are
                        // left to the explosion call above.
                        level.m_46953_(pos, true, source);
                    }
                }
            }
        }

        // Game event для sculk
        level.m_142346_(source, GameEvent.f_157812_, center);
    }

    /**
     * A block counts as glass if it has the tag or is one of three listed blocks. The last check
     * is a plain substring match, so any block whose m_7705_ string contains "glass" also passes.
     */
    private static boolean isGlass(BlockState state) {
        return state.m_204336_(BlockTags.f_13049_) ||
               state.m_60713_(Blocks.f_50058_) ||
               state.m_60713_(Blocks.f_50185_) ||
               state.m_60713_(Blocks.f_152498_) ||
               state.m_60734_().m_7705_().contains("glass");
    }
}
