/*
 * Draws coloured outline boxes for the per-part hitboxes of nearby drone entities, as a debugging
 * aid. The handler runs on every level render stage event. It returns early for other stages, when
 * the level or player is absent, or when the debug toggle is off. It then picks the part table by
 * drone type, skips wing and engine boxes the drone has lost, shifts each box into camera-relative
 * space and colours it by part. All boxes are queued into one line buffer, which is flushed once
 * at the end.
 */
package com.yourname.shahedwarfare.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.yourname.shahedwarfare.damage.PartHitbox;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LutikEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Рисуем коробки частей дрона (крылья, двигатель, корпус, боеголовку);
 * отсутствующие крылья и двигатель пропускаем.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PartHitboxDebugRenderer {
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once for each stage, so filtering to a single stage keeps every box from
        // being drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Рисуем только когда F3+B включён — иначе просто выходим, без нагрузки
        if (!mc.m_91290_().m_114377_()) return;

        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
        Vec3 cam = event.getCamera().m_90583_();

        for (AbstractShahedEntity d : mc.f_91073_.m_45976_(
                AbstractShahedEntity.class, mc.f_91074_.m_20191_().m_82400_(128.0D))) {
            // Lutik drones have their own part layout; any other drone subtype falls back to the
            // Geranium-2 table.
            PartHitbox[] boxes = d instanceof LutikEntity ? PartHitbox.forLutik() : PartHitbox.forGeranium2();
            for (PartHitbox pb : boxes) {
                if (pb.part == AbstractShahedEntity.PartHit.LEFT_WING && !d.hasLeftWing()) continue;
                if (pb.part == AbstractShahedEntity.PartHit.RIGHT_WING && !d.hasRightWing()) continue;
                if (pb.part == AbstractShahedEntity.PartHit.ENGINE && !d.hasEngine()) continue;

                // The pose stack here is camera-relative, so world coordinates are shifted by the
                // negated camera position. For example, a box edge at x=100 with the camera at
                // x=98 is drawn at x=2.
                AABB aabb = pb.toWorldAABB(d).m_82386_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
                float r = 1f, g = 1f, b = 1f;
                // Any part without a case below keeps the white default.
                switch (pb.part) {
                    case LEFT_WING, RIGHT_WING -> { r = 0.2f; g = 1f; b = 0.3f; }
                    case ENGINE                -> { r = 1f; g = 0.6f; b = 0.1f; }
                    case BODY                  -> { r = 0.3f; g = 0.6f; b = 1f; }
                    case WARHEAD               -> { r = 1f; g = 0.2f; b = 0.2f; }
                }
                LevelRenderer.m_109646_(pose, lines, aabb, r, g, b, 0.95f);
            }
        }
        // All lines queued in the loop are submitted in one batch here, after the last box has
        // been added.
        buffers.m_109912_(RenderType.m_110504_());
    }
}
