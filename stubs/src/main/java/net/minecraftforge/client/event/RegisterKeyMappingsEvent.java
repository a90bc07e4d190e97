// Stand-in for Forge 47's RegisterKeyMappingsEvent, written from this mod's callers.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        if (KeyMapping.ALL.contains(mapping)) throw new IllegalStateException("Key mapping registered twice: " + mapping.m_90860_());
        KeyMapping.ALL.add(mapping);
    }
}
