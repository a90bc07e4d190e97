// Stand-in for Minecraft 1.20.1's SoundSource, written from this mod's callers.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, NEUTRAL }
