// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher, written from this mod's callers: the
// renderers by entity type, and the hit-box switch (F3+B).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private boolean renderHitBoxes;

    public boolean m_114377_() { return renderHitBoxes; }
    public void m_114473_(boolean v) { renderHitBoxes = v; }
}
