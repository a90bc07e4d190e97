// Stand-in for Forge 47's RenderLevelStageEvent, written from this mod's callers.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries only the stage, pose stack and camera; Forge's event also gives the projection matrix,
 * partial tick and more.
 */
public class RenderLevelStageEvent extends Event {
    public record Stage(String name) {
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
    }

    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) { this.stage = stage; this.poseStack = poseStack; this.camera = camera; }

    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public Camera getCamera() { return camera; }
}
