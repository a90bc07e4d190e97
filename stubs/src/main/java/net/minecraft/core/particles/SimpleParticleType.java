// Stand-in for Minecraft 1.20.1's SimpleParticleType, written from this mod's callers.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
}
