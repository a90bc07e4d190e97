// Stand-in for Forge 47's FMLCommonSetupEvent, written from this mod's callers.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
