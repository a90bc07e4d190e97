// Stand-in for Blaze3D's InputConstants, written from this mod's callers.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
