// Stand-in for Forge 47's VanillaGuiOverlay, written from this mod's callers, in drawing order.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR;

    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation(name().toLowerCase(Locale.ROOT)));

    public NamedGuiOverlay type() { return type; }
}
