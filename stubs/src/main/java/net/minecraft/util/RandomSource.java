// Stand-in for Minecraft 1.20.1's RandomSource, written from this mod's callers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float m_188501_();
    boolean m_188499_();

    static RandomSource m_216327_() {
        Random r = new Random();
        return new RandomSource() {
            public float m_188501_() { return r.nextFloat(); }
            public boolean m_188499_() { return r.nextBoolean(); }
        };
    }
}
