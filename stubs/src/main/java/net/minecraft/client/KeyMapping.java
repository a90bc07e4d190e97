// Stand-in for Minecraft 1.20.1's KeyMapping, written from this mod's callers: held state and
// counted presses from the key input, for the mappings that were registered.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    /** The registered mappings. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final IKeyConflictContext context;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name; this.context = context; this.key = key;
    }

    public String m_90860_() { return name; }
    public int key() { return key; }

    public boolean m_90857_() { return down && context.isActive(); }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** A key went down or up: every registered mapping on it follows. */
    public static void set(int key, boolean pressed) {
        for (KeyMapping m : ALL) {
            if (m.key != key) continue;
            if (pressed && !m.down) m.clickCount++;
            m.down = pressed;
        }
    }
}
