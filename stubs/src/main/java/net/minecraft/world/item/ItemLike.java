// Stand-in for Minecraft 1.20.1's ItemLike, written from this mod's callers.
package net.minecraft.world.item;

public interface ItemLike {
    Item m_5456_();
}
