/*
 * Client-only setup handlers, found through the EventBusSubscriber annotation and run on the mod
 * bus. They give the launch pad block a specific render layer, register the eight drone-control
 * key mappings, and bind a renderer to each of the five mod entity types. Because the subscriber
 * is limited to Dist.CLIENT, none of this is loaded on a dedicated server.
 */
package com.yourname.shahedwarfare.client;

import com.yourname.shahedwarfare.ShahedWarfareMod;
import com.yourname.shahedwarfare.client.input.ShahedKeyBindings;
import com.yourname.shahedwarfare.entity.client.Geranium2Renderer;
import com.yourname.shahedwarfare.entity.client.LaunchRailRenderer;
import com.yourname.shahedwarfare.entity.client.LutikRenderer;
import com.yourname.shahedwarfare.entity.client.ShahedHitboxRenderer;
import com.yourname.shahedwarfare.entity.client.ShahedPartRenderer;
import com.yourname.shahedwarfare.registry.ModBlocks;
import com.yourname.shahedwarfare.registry.ModEntities;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = ShahedWarfareMod.MOD_ID,
                        value = Dist.CLIENT,
                        bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientModEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs this on the main thread after the parallel client setup. This matters
        // because ItemBlockRenderTypes is changed from here.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(
                ModBlocks.LAUNCH_PAD.get(), RenderType.m_110463_());
        });
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // A KeyMapping shown in the controls menu must be passed to this event. Any new binding
        // added to ShahedKeyBindings needs its own line here as well.
        event.register(ShahedKeyBindings.THROTTLE_UP);
        event.register(ShahedKeyBindings.THROTTLE_DOWN);
        event.register(ShahedKeyBindings.DETONATE);
        event.register(ShahedKeyBindings.UNLINK);
        event.register(ShahedKeyBindings.TOGGLE_FPV);
        event.register(ShahedKeyBindings.FREEZE_DRONE);
        event.register(ShahedKeyBindings.YAW_LEFT);
        event.register(ShahedKeyBindings.YAW_RIGHT);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each of these entity types needs a renderer supplier. Registering a new entity type in
        // ModEntities without adding it here leaves the client without a renderer for it.
        event.registerEntityRenderer(ModEntities.GERANIUM_2.get(), Geranium2Renderer::new);
        event.registerEntityRenderer(ModEntities.LUTIK.get(), LutikRenderer::new);
        event.registerEntityRenderer(ModEntities.SHAHED_PART.get(), ShahedPartRenderer::new);
        event.registerEntityRenderer(ModEntities.SHAHED_HITBOX.get(), ShahedHitboxRenderer::new);
        event.registerEntityRenderer(ModEntities.LAUNCH_RAIL.get(), LaunchRailRenderer::new);
    }
}
