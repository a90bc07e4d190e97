// Stand-in for Minecraft 1.20.1's CreativeModeTab, written from this mod's callers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public record ItemDisplayParameters() {}

    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters parameters, Output output); }

    private final Builder builder;

    private CreativeModeTab(Builder builder) { this.builder = builder; }

    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return builder.title; }

    /** The tab's entries in the order the generator gives them. */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        builder.generator.m_257865_(new ItemDisplayParameters(), out::add);
        return out;
    }

    public static class Builder {
        private Component title = Component.m_237113_("");
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component title) { this.title = title; return this; }
        /**
         * Ignores the icon, which Minecraft's builder keeps for the tab.
         */
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        /**
         * Ignores the tab order, which Minecraft's builder keeps so the tab is placed after those
         * tabs.
         */
        @SafeVarargs public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) { return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
