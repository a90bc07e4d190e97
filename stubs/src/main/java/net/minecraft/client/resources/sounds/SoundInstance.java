// Stand-in for Minecraft 1.20.1's SoundInstance, written from this mod's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    static RandomSource m_235150_() { return RandomSource.m_216327_(); }

    ResourceLocation m_7904_();
    float m_7769_();
    float m_7783_();
}
