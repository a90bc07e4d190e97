/*
 * Registers seven items in the shahedwarfare namespace, each created lazily from a supplier with
 * fresh Item.Properties. Six pass 1 to m_41487_ and launch_pad passes 4. ModCreativeTabs lists all
 * of them, and SetStrikeTargetPacket looks for the CoordinateStrikeRemoteItem class in the
 * player's hands.
 */
package com.yourname.shahedwarfare.registry;

import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.CoordinateStrikeRemoteItem;
import com.yourname.shahedwarfare.item.FuelCanisterItem;
import com.yourname.shahedwarfare.item.Geranium2Item;
import com.yourname.shahedwarfare.item.LaunchRailItem;
import com.yourname.shahedwarfare.item.LutikItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "shahedwarfare");

    /**
     * Also used as the icon of the creative tab.
     */
    public static final RegistryObject<Item> GERANIUM_2_ITEM = ITEMS.register(
            "geranium_2",
            () -> new Geranium2Item(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> LUTIK_ITEM = ITEMS.register(
            "lutik",
            () -> new LutikItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> REMOTE_CONTROLLER = ITEMS.register(
            "remote_controller",
            () -> new RemoteControllerItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> ADMIN_TEST_REMOTE = ITEMS.register(
            "admin_test_remote",
            () -> new AdminTestRemoteItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> FUEL_CANISTER = ITEMS.register(
            "fuel_canister",
            () -> new FuelCanisterItem(new Item.Properties().m_41487_(1))
    );

    /**
     * The item whose linked drone UUID gates every SetStrikeTargetPacket.
     */
    public static final RegistryObject<Item> COORDINATE_STRIKE_REMOTE = ITEMS.register(
            "coordinate_strike_remote",
            () -> new CoordinateStrikeRemoteItem(new Item.Properties().m_41487_(1))
    );

    /**
     * Shares the id launch_pad with the block in ModBlocks but is a LaunchRailItem in the separate
     * item registry; it is the only item here given 4 instead of 1.
     */
    public static final RegistryObject<Item> LAUNCH_PAD = ITEMS.register(
            "launch_pad",
            () -> new LaunchRailItem(new Item.Properties().m_41487_(4))
    );

    /**
     * Must be attached to the mod event bus before registries are filled, or none of the fields
     * above receive an item.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
