// Stand-in for Forge 47's TickEvent, written from this mod's callers.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public enum Phase { START, END }

    public final Phase phase;

    public TickEvent(Phase phase) { this.phase = phase; }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(phase); }
    }

    public static class RenderTickEvent extends TickEvent {
        /**
         * Discards renderTickTime, a public field on the real event.
         */
        public RenderTickEvent(Phase phase, float renderTickTime) { super(phase); }
    }
}
