// Stand-in for Forge 47's NamedGuiOverlay, written from this mod's callers.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
