// Stand-in for Minecraft 1.20.1's ParticleTypes, written from this mod's callers.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("flash");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("large_smoke");
}
