// Stand-in for Minecraft 1.20.1's MultiBufferSource, written from this mod's callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        @Override public VertexConsumer m_6299_(RenderType type) { return new VertexConsumer() {}; }
        public void m_109912_(RenderType type) {}
    }
}
