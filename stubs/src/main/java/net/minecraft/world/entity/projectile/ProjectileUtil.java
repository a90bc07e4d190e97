// Stand-in for Minecraft 1.20.1's ProjectileUtil, written from this mod's callers: the nearest
// entity whose box the segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return nearest(level, shooter, from, to, box, filter, 0.3, Double.MAX_VALUE);
    }

    /** The game renderer's entity pick: boxes as they are, hits nearer than the root of maxDistanceSqr. */
    @Nullable
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        return nearest(shooter.m_9236_(), shooter, from, to, box, filter, 0.0, maxDistanceSqr);
    }

    @Nullable
    private static EntityHitResult nearest(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double inflate, double bestDist) {
        Entity best = null;
        Vec3 bestHit = null;
        for (Entity e : level.m_6249_(shooter, box, filter)) {
            AABB eb = e.m_20191_().m_82400_(inflate);
            Optional<Vec3> hit = eb.m_82390_(from) ? Optional.of(from) : eb.m_82371_(from, to);
            if (hit.isPresent()) {
                double d = from.m_82557_(hit.get());
                if (d < bestDist) { bestDist = d; best = e; bestHit = hit.get(); }
            }
        }
        return best == null ? null : new EntityHitResult(best, bestHit);
    }
}
