// Stand-in for Forge 47's IKeyConflictContext, written from this mod's callers.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
