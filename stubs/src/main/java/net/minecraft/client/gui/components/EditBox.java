// Stand-in for Minecraft 1.20.1's EditBox, written from this mod's callers: a text value with a
// length limit and a filter that typed text must pass.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import org.lwjgl.glfw.GLFW;

import host.Frame;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Component hint;
    private boolean focused;

    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); }

    public void m_94199_(int max) {
        this.maxLength = max;
        if (value.length() > max) value = value.substring(0, max);
    }

    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }
    public String m_94155_() { return value; }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!focused || c < ' ' || c == 127) return false;
        // Typed text is always appended at the end; Minecraft's EditBox keeps a cursor and inserts
        // there.
        String next = value + c;
        if (next.length() <= maxLength && filter.test(next)) value = next;
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Only Backspace is handled, dropping the last character; Minecraft's EditBox also handles
        // Delete, arrow keys and clipboard shortcuts.
        if (!focused || key != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) return false;
        String next = value.substring(0, value.length() - 1);
        if (filter.test(next)) value = next;
        return true;
    }

    @Override protected void onClick(double mx, double my) { focused = true; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        String shown = value.isEmpty() && hint != null && !focused ? hint.getString() : value;
        Frame.TEXTS.add(new Frame.Text(shown, x + 4, y + (height - 8) / 2, 0xFFE0E0E0));
    }
}
