// Stand-in for Blaze3D's VertexConsumer, written from this mod's callers.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
