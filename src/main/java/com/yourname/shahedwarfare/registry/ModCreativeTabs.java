/*
 * Registers one creative tab, shahed_tab, whose title comes from the translation key
 * itemGroup.shahedwarfare and whose icon is a fresh Geranium-2 item stack. It is ordered after the
 * tab named by CreativeModeTabs.f_256731_. The content lambda adds seven ModItems entries. Both
 * the icon and content suppliers call ModItems get(), so the item register must be attached as
 * well for them to resolve.
 */
package com.yourname.shahedwarfare.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "shahedwarfare");

    public static final RegistryObject<CreativeModeTab> SHAHED_TAB =
            CREATIVE_MODE_TABS.register("shahed_tab", () ->
                    CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("itemGroup.shahedwarfare"))
                            .m_257737_(() -> new ItemStack(ModItems.GERANIUM_2_ITEM.get()))
                            .withTabsBefore(CreativeModeTabs.f_256731_)
                            .m_257501_((parameters, output) -> {
                                // The order of these calls is the order the items are listed in
                                // the tab.
                                output.m_246326_(ModItems.GERANIUM_2_ITEM.get());
                                output.m_246326_(ModItems.LUTIK_ITEM.get());
                                output.m_246326_(ModItems.REMOTE_CONTROLLER.get());
                                output.m_246326_(ModItems.ADMIN_TEST_REMOTE.get());
                                output.m_246326_(ModItems.FUEL_CANISTER.get());
                                output.m_246326_(ModItems.COORDINATE_STRIKE_REMOTE.get());
                                // This is the LaunchRailItem registered as launch_pad in ModItems,
                                // not the block from ModBlocks.
                                output.m_246326_(ModItems.LAUNCH_PAD.get());
                            })
                            .m_257652_()
            );

    /**
     * Attaches the tab register to the given bus; the tab builder runs only when registries are
     * filled.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
