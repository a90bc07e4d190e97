// Stand-in for Minecraft 1.20.1's TagKey, written from this mod's callers.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
}
