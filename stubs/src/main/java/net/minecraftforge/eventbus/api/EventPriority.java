// Stand-in for Forge's event bus EventPriority, written from this mod's callers.
package net.minecraftforge.eventbus.api;

public enum EventPriority { NORMAL, LOWEST }
