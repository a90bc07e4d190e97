// Stand-in for Minecraft 1.20.1's CameraType, written from this mod's callers.
package net.minecraft.client;

public enum CameraType { FIRST_PERSON }
