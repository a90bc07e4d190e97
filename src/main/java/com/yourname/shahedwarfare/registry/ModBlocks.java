/*
 * Registers the launch_pad block in the shahedwarfare namespace through a DeferredRegister. The
 * LaunchPadBlock and its properties are only built from the supplier once register has attached
 * BLOCKS to the mod event bus and registries are filled.
 */
package com.yourname.shahedwarfare.registry;

import com.yourname.shahedwarfare.block.LaunchPadBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "shahedwarfare");

    // ── Launch Pad ────────────────────────────────────────────────────────────
    public static final RegistryObject<Block> LAUNCH_PAD = BLOCKS.register(
            "launch_pad",
            () -> new LaunchPadBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(3.5f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60999_()
            )
    );

    /**
     * Must be called with the mod event bus during mod setup; until the registry event fires,
     * LAUNCH_PAD holds no block.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
