// Stand-in for Minecraft 1.20.1's TextureManager, written from this mod's callers.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<String, Integer> counts = new HashMap<>();

    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int n = counts.merge(name, 1, Integer::sum);
        // The texture is not stored; Minecraft registers it under this id.
        ResourceLocation id = new ResourceLocation("minecraft", "dynamic/" + name + "_" + n);
        return id;
    }
}
