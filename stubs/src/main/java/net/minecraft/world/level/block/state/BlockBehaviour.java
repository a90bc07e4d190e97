// Stand-in for Minecraft 1.20.1's BlockBehaviour, written from this mod's callers.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        public boolean noCollision;

        public static Properties m_284310_() { return new Properties(); }
        /**
         * These four setters record nothing, unlike the real Properties, which stores each
         * setting.
         */
        public Properties m_284180_(MapColor c) { return this; }
        public Properties m_60913_(float hardness, float resistance) { return this; }
        public Properties m_60918_(SoundType s) { return this; }
        public Properties m_60999_() { return this; }
        public Properties m_60910_() { noCollision = true; return this; }
    }
}
