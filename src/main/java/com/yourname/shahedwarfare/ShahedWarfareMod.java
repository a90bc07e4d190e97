/*
 * Bootstraps the mod from its constructor. It attaches the entity, block, sound, item and
 * creative-tab registries to the mod event bus. It then adds a common-setup listener, which
 * registers the network channel and logs compatibility status. Last, it adds a game-bus listener
 * that installs the chat commands each time commands are registered.
 */
package com.yourname.shahedwarfare;

import com.mojang.logging.LogUtils;
import com.yourname.shahedwarfare.command.ShahedCommands;
import com.yourname.shahedwarfare.compat.SuperbWarfareCompat;
import com.yourname.shahedwarfare.network.ModNetwork;
import com.yourname.shahedwarfare.registry.ModBlocks;
import com.yourname.shahedwarfare.registry.ModCreativeTabs;
import com.yourname.shahedwarfare.registry.ModEntities;
import com.yourname.shahedwarfare.registry.ModItems;
import com.yourname.shahedwarfare.registry.ModSounds;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ShahedWarfareMod.MOD_ID)
public class ShahedWarfareMod {

    public static final String MOD_ID = "shahedwarfare";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ShahedWarfareMod() {
        IEventBus modEvents = FMLJavaModLoadingContext.get().getModEventBus();

        // These registries are attached in the constructor because Forge only fires its
        // registration events after mod construction. A registry attached later would miss them.
        ModEntities.register(modEvents);
        ModBlocks.register(modEvents);
        ModSounds.register(modEvents);
        ModItems.register(modEvents);
        ModCreativeTabs.register(modEvents);

        modEvents.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);

        LOGGER.info("Shaded Warfare | Geranium-2 & Lutik systems online");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers channel registration to the main thread, after the parallel setup
        // phase. The log line below can therefore print before the channel actually exists.
        event.enqueueWork(ModNetwork::register);
        LOGGER.info("Shaded Warfare network channel registered");
        SuperbWarfareCompat.logStatus();
    }

    private void onRegisterCommands(final RegisterCommandsEvent event) {
        // RegisterCommandsEvent fires each time the server builds its command dispatcher, so the
        // commands are installed again on every such rebuild, not just once.
        ShahedCommands.register(event.getDispatcher());
    }
}
