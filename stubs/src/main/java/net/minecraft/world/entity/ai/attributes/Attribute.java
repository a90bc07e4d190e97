// Stand-in for Minecraft 1.20.1's Attribute, written from this mod's callers.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;

    public Attribute(String id, double defaultValue) { this.id = id; }

    public String m_22087_() { return id; }
}
