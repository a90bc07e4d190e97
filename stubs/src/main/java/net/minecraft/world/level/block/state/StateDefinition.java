// Stand-in for Minecraft 1.20.1's StateDefinition, written from this mod's callers.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;

    private StateDefinition(O owner, List<Property<?>> properties) { this.owner = owner; this.properties = properties; }


    /** The state with each property at its first value. */
    @SuppressWarnings("unchecked")
    public S m_61090_() {
        BlockState s = new BlockState((net.minecraft.world.level.block.Block) owner, java.util.Map.of());
        for (Property<?> p : properties) s = s.with(p, p.m_6908_().get(0));
        return (S) s;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Adds repeated properties without a check; the real builder throws on a duplicate
         * property name.
         */
        public Builder<O, S> m_61104_(Property<?>... props) { properties.addAll(List.of(props)); return this; }

        public StateDefinition<O, S> m_61101_() { return new StateDefinition<>(owner, properties); }
    }
}
