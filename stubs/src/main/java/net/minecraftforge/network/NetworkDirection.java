// Stand-in for Forge 47's NetworkDirection, written from this mod's callers.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
