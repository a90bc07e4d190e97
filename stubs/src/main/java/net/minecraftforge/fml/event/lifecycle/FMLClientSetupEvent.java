// Stand-in for Forge 47's FMLClientSetupEvent, written from this mod's callers.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
