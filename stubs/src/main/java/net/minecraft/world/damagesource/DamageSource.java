// Stand-in for Minecraft 1.20.1's DamageSource, written from this mod's callers: a kind, the
// entity that hit directly and the entity that caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    @Nullable private final Entity direct;
    @Nullable private final Entity causing;

    public DamageSource(String type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type; this.direct = direct; this.causing = causing;
    }

    public static DamageSource playerAttack(Entity player) { return new DamageSource("player", player, player); }
    public static DamageSource explosion(@Nullable Entity source) { return new DamageSource("explosion", source, source); }
    public static DamageSource generic() { return new DamageSource("generic", null, null); }

    @Nullable public Entity m_7640_() { return direct; }
    @Nullable public Entity m_7639_() { return causing; }
}
