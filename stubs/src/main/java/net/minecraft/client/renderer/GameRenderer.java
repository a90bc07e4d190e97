// Stand-in for Minecraft 1.20.1's GameRenderer, written from this mod's callers.
package net.minecraft.client.renderer;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;

    public Camera m_109153_() { return mainCamera; }
    public PostChain m_109149_() { return postEffect; }
    public void m_109086_() { postEffect = null; }

    /**
     * Only IOException is caught; Minecraft also catches malformed-JSON errors and clears the
     * effect.
     */
    public void m_109128_(ResourceLocation location) {
        try {
            this.postEffect = new PostChain(location);
        } catch (java.io.IOException e) {
            LOGGER.warn("Failed to load shader: {}", location, e);
            this.postEffect = null;
        }
    }
}
