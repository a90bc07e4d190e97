// Stand-in for Minecraft 1.20.1's HumanoidArm, written from this mod's callers.
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
