// Stand-in for Forge's event bus IEventBus, written from this mod's callers.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> consumer);
    <T extends Event> void addListener(EventPriority priority, Class<T> type, Consumer<T> consumer);
    void register(Object target);
    boolean post(Event event);
}
