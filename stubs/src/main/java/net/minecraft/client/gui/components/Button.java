// Stand-in for Minecraft 1.20.1's Button, written from this mod's callers.
package net.minecraft.client.gui.components;

import host.Frame;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress { void m_93750_(Button button); }

    private final OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress) { super(x, y, w, h, message); this.onPress = onPress; }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void m_5691_() { onPress.m_93750_(this); }

    @Override protected void onClick(double mx, double my) { m_5691_(); }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        if (!f_93624_) return;
        // The button is drawn as a flat fill with its label near the left edge, where Minecraft
        // draws the button texture and centres the label.
        g.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF555555 : 0xFF2A2A2A);
        Frame.TEXTS.add(new Frame.Text(m_6035_().getString(), x + 4, y + (height - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0));
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, w = 150, h = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252987_(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; return this; }
        public Button m_253136_() { return new Button(x, y, w, h, message, onPress); }
    }
}
