// Stand-in for Minecraft 1.20.1's ClientLevel, written from this mod's callers.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(Map<BlockPos, BlockState> blocks) { super(true, blocks); }

    public Iterable<Entity> m_104735_() { return allEntities(); }
}
