// Stand-in for Minecraft 1.20.1's Font, written from this mod's callers: 6 pixels a character,
// formatting codes take no room.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) { return text == null ? 0 : text.replaceAll("§.", "").length() * 6; }
}
