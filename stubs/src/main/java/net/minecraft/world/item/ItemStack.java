// Stand-in for Minecraft 1.20.1's ItemStack, written from this mod's callers.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    /**
     * An item made here to stand for air, where Minecraft uses its registered air item.
     */
    private static final Item AIR = new Item(new Item.Properties());
    public static final ItemStack f_41583_ = new ItemStack(AIR, 0);

    private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) { this.item = item == null ? AIR : item.m_5456_(); this.count = count; }

    public Item m_41720_() { return m_41619_() ? AIR : item; }
    public boolean m_41619_() { return this == f_41583_ || item == AIR || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41774_(int n) { if (this != f_41583_) count -= n; }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.toString().equals("{}"); }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** Same item, count and tag. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.item == b.item && a.count == b.count && Objects.equals(a.tag, b.tag);
    }

    @Override public String toString() { return m_41613_() + " " + (m_41619_() ? "air" : item.m_5524_()) + (tag == null ? "" : tag); }
}
