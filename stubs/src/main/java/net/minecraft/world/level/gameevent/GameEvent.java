// Stand-in for Minecraft 1.20.1's GameEvent, written from this mod's callers.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157812_ = new GameEvent("explode");

    private final String name;

    public GameEvent(String name) { this.name = name; }

    public String m_157821_() { return name; }
}
