// Stand-in for Minecraft 1.20.1's GuiGraphics, written from this mod's callers: what is drawn is
// kept in the host's frame record.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Frame;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Frame.TEXTS.add(new Frame.Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { Frame.FILLS.add(new Frame.Fill(x1, y1, x2, y2, color)); }

    /**
     * Only the texture and screen rectangle are recorded; the u, v and texture-size arguments are
     * ignored.
     */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) {
        Frame.BLITS.add(new Frame.Blit(texture, x, y, w, h));
    }
}
