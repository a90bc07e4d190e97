// Stand-in for Forge 47's KeyConflictContext, written from this mod's callers.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    IN_GAME { public boolean isActive() { return Minecraft.m_91087_().f_91080_ == null; } };
}
