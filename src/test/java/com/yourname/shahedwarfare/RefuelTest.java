/*
 * Exercises the fuel canister against drones from placeDrone, which start with an empty tank. A
 * right click on the drone and a use in the air both move fuel from the canister into the tank, up
 * to the tank's capacity, and report the amounts. A canister that is used down to nothing is
 * consumed, and an empty one is refused. The tooltip test reads the first line of a fresh
 * canister.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.FuelCanisterItem;
import com.yourname.shahedwarfare.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The fuel canister, used at a drone or on it. */
class RefuelTest extends HostTestBase {
    // A right click on the drone refuels through the drone; using the canister in the air, through the item.

    @Test
    void canisterUsedAtDroneFillsTheTankThenReportsItFull() {
        AbstractShahedEntity drone = placeDrone(ModItems.GERANIUM_2_ITEM.get(), 0, 3);
        ItemStack canister = hold(ModItems.FUEL_CANISTER.get());
        HOST.lookAt(drone.m_20191_().m_82399_());
        // The click returns false, yet the tank fills to its capacity of 120. That takes 120 of
        // the canister's 360 and leaves 240.
        assertFalse(HOST.click(GLFW.GLFW_MOUSE_BUTTON_RIGHT));
        assertEquals(120f, drone.getFuel());
        assertEquals(240f, FuelCanisterItem.getFuelLeft(canister));
        assertEquals("§aЗаправлено +120 (сейчас 120 / 120)", HOST.localPlayer.lastMessage());
        drone.setFuel(100f);
        // From 100, a use in the air adds only the 20 still missing and leaves 220 in the
        // canister; a further use finds the tank full.
        HOST.useItem();
        assertEquals("§aЗаправлено +20 (в канистре 220/360)", HOST.localPlayer.lastMessage());
        HOST.useItem();
        assertEquals("§eБак уже полный", HOST.localPlayer.lastMessage());
        // With 220 of 360 left in the canister, this method returns 8.
        assertEquals(8, canister.m_41720_().m_142158_(canister));
    }

    @Test
    void droneRightClickedWithLastFuelUsesUpTheCanister() {
        AbstractShahedEntity drone = placeDrone(ModItems.LUTIK_ITEM.get(), 0, 3);
        ItemStack canister = hold(ModItems.FUEL_CANISTER.get());
        // All 50 units fit into the empty tank, whose capacity is 95, so the canister stack drops
        // to a count of 0.
        FuelCanisterItem.setFuelLeft(canister, 50f);
        HOST.interact(drone);
        assertEquals(50f, drone.getFuel());
        assertEquals(0, canister.m_41613_());
        assertEquals("§aЗаправлено +50 (сейчас 50 / 95)", HOST.localPlayer.lastMessage());

        ItemStack dry = hold(ModItems.FUEL_CANISTER.get());
        // An empty canister used on the drone gets the combined full-or-empty refusal. Used in the
        // air, it gets the empty-canister refusal.
        FuelCanisterItem.setFuelLeft(dry, 0f);
        HOST.interact(drone);
        assertEquals("§eБак полный или канистра пуста", HOST.localPlayer.lastMessage());
        HOST.useItem();
        assertEquals("§cКанистра пуста", HOST.localPlayer.lastMessage());
    }

    @Test
    void tooltipShowsFuelLeft() {
        ItemStack canister = new ItemStack(ModItems.FUEL_CANISTER.get());
        List<Component> lines = new ArrayList<>();
        canister.m_41720_().m_7373_(canister, HOST.client, lines, TooltipFlag.NORMAL);
        assertEquals("§7Топливо: §f360 / 360", lines.get(0).getString());
        // A fresh canister reads 360 / 360, and the tooltip has three lines in all.
        assertEquals(3, lines.size());
    }
}
