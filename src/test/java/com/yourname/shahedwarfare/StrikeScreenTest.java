/*
 * These tests drive the coordinate strike remote and its CoordinateStrikeScreen through the shared
 * HOST. Using the remote links it to a drone, either by aiming at the drone or from a UUID already
 * stored on the stack, and opens the screen. The screen first shows a loading line, then fills in
 * the drone's target, altitude and terrain-following state. It accepts coordinates from its
 * buttons or typed text and checks them before saving. A saved strike is read from the drone one
 * tick later, and sneak-use clears the link. The last test checks both remotes' tooltips before
 * and after linking.
 */
package com.yourname.shahedwarfare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.shahedwarfare.client.gui.CoordinateStrikeScreen;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.CoordinateStrikeRemoteItem;
import com.yourname.shahedwarfare.registry.ModItems;

import host.Frame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** The coordinate strike remote and its screen. */
class StrikeScreenTest extends HostTestBase {
    /**
     * The full label includes its colour code because pressButton matches a widget's label string
     * exactly.
     */
    private static final String SAVE = "§aСОХРАНИТЬ ЗАДАНИЕ / ПУСК";

    /**
     * The label is matched by prefix because its ending changes with the on/off state. orElseThrow
     * fails the test when the open screen has no such button.
     */
    private static AbstractWidget terrainButton() {
        return (AbstractWidget) HOST.mc.f_91080_.m_6702_().stream()
                .filter(w -> w instanceof AbstractWidget a && a.m_6035_().getString().startsWith("Следование")).findFirst().orElseThrow();
    }

    /**
     * The box is cleared with backspaces before typing because it may already hold loaded or
     * button-filled coordinates, and typed text would otherwise be appended.
     */
    private static void typeCoordinates(String text) {
        HOST.pressButton("Координаты X Y Z");
        HOST.clearFocused();
        HOST.type(text);
    }

    @Test
    void linkByLookingOpensTheScreenWithTheDronesSettingsAndSavesTheStrike() {
        AbstractShahedEntity drone = placeDrone(ModItems.LUTIK_ITEM.get(), 0, 3);
        // The screen later shows these values as "5.0 66.0 7.0" in box 0, "95.0" in box 1 and
        // terrain following on, which ties the fourth argument to altitude and the last to terrain
        // following.
        drone.setStrikeTarget(5, 66, 7, 95, true);
        HOST.run(2);
        ItemStack remote = hold(ModItems.COORDINATE_STRIKE_REMOTE.get());
        HOST.moveTo(0.5, 64, 6.5);
        // The aim point is raised 0.6 above the drone's position so the use lands on its box.
        HOST.lookAt(drone.m_20182_().m_82520_(0, 0.6, 0));
        HOST.useItem();
        assertEquals(drone.m_20148_(), CoordinateStrikeRemoteItem.getLinkedDrone(remote));
        assertInstanceOf(CoordinateStrikeScreen.class, HOST.mc.f_91080_);
        // A frame drawn right after opening, before any tick, still shows the loading line instead
        // of the drone's settings.
        HOST.frame(1f);
        assertTrue(Frame.text().contains("Загрузка параметров…"));
        HOST.run(2);
        assertEquals("5.0 66.0 7.0", HOST.screenBox(0));
        assertEquals("95.0", HOST.screenBox(1));
        assertTrue(terrainButton().f_93623_);
        assertEquals("Следование рельефу: §aВКЛ", terrainButton().m_6035_().getString());
        assertTrue(Frame.text().contains("ЗЕМЛЯ · после назначения запусти вручную"));
        assertTrue(Frame.text().contains("АВТОПИЛОТ"));
        // This toggle is why the drone ends with terrain following off.
        HOST.pressButton("Следование рельефу: §aВКЛ");

        // Parentheses and commas around the numbers are accepted, and the values are read as 40,
        // 70 and -12.
        typeCoordinates("(40, 70, -12)");
        HOST.pressButton("Высота маршрута");
        HOST.clearFocused();
        // The box drops the letter and keeps the comma, and the saved altitude of 12.5 shows that
        // the comma is read as a decimal point.
        HOST.type("1a2,5");
        assertEquals("12,5", HOST.screenBox(1));
        HOST.pressButton(SAVE);
        assertNull(HOST.mc.f_91080_);
        // The drone is read only after a tick, and the test never checks it in the same step as
        // the save.
        HOST.tick();
        assertEquals(40, drone.getStrikeTargetX());
        assertEquals(-12, drone.getStrikeTargetZ());
        assertEquals(12.5, drone.getCruiseAltitude());
        assertFalse(drone.isTerrainFollowingEnabled());
        assertEquals("§eЦель сохранена — запустите БПЛА вручную (40 70 -12)", HOST.localPlayer.lastMessage());
    }

    @Test
    void storedLinkOpensTheScreenWhoseButtonsFillAndCheckTheCoordinates() {
        AbstractShahedEntity drone = readyDrone();
        ItemStack remote = hold(ModItems.COORDINATE_STRIKE_REMOTE.get());
        CoordinateStrikeRemoteItem.linkToDrone(remote, drone.m_20148_());
        HOST.hold(net.minecraft.world.InteractionHand.MAIN_HAND, remote);
        // Yaw 90 faces negative X, and "Куда смотрю" then gives a point one block toward negative
        // X from "Моя позиция".
        HOST.look(90, 60);
        HOST.useItem();
        HOST.run(2);
        assertFalse(terrainButton().f_93623_);
        HOST.pressButton("Куда смотрю");
        assertEquals("-0.5 64.0 0.5", HOST.screenBox(0));
        HOST.pressButton("Моя позиция");
        assertEquals("0.5 64.0 0.5", HOST.screenBox(0));
        // A labelled form with x:, y: and z: prefixes is also accepted.
        typeCoordinates("x: 3 y: 64 z: -9");
        HOST.pressButton(SAVE);
        assertNull(HOST.mc.f_91080_);
        HOST.tick();
        assertEquals(-9, drone.getStrikeTargetZ());
        HOST.useItem();
        HOST.run(1);
        // Only two numbers are given, so saving keeps the screen open and reports the error in
        // chat.
        typeCoordinates("3 64");
        HOST.pressButton(SAVE);
        assertInstanceOf(CoordinateStrikeScreen.class, HOST.mc.f_91080_);
        assertEquals("§cВведи три координаты через пробел и высоту маршрута", HOST.localPlayer.lastMessage());
        HOST.pressButton("Закрыть");
        assertNull(HOST.mc.f_91080_);

        // Sneak-use unlinks the stack instead of opening the screen.
        HOST.sneak(true);
        HOST.useItem();
        assertEquals("§eОтвязано", HOST.localPlayer.lastMessage());
        assertNull(CoordinateStrikeRemoteItem.getLinkedDrone(HOST.player.m_21205_()));
        HOST.sneak(false);
        HOST.useItem();
        assertEquals("§cПКМ по дрону для привязки", HOST.localPlayer.lastMessage());
    }

    @Test
    void tooltipsOfTheCoordinateAndAdminRemotes() {
        // Both remote types are linked through CoordinateStrikeRemoteItem.linkToDrone and share
        // the tooltip checks.
        for (ItemStack s : new ItemStack[] {new ItemStack(ModItems.COORDINATE_STRIKE_REMOTE.get()), new ItemStack(ModItems.ADMIN_TEST_REMOTE.get())}) {
            List<Component> lines = new ArrayList<>();
            // The tooltip is built with no level, so each line must come from the stack alone.
            s.m_41720_().m_7373_(s, null, lines, TooltipFlag.NORMAL);
            assertTrue(lines.size() >= 3);
            CoordinateStrikeRemoteItem.linkToDrone(s, java.util.UUID.fromString("00000000-0000-4000-8000-000000000000"));
            List<Component> linked = new ArrayList<>();
            s.m_41720_().m_7373_(s, null, linked, TooltipFlag.NORMAL);
            // Either tooltip form counts as linked. The second form shows the UUID cut to its
            // first eight characters and an ellipsis.
            assertTrue(linked.stream().anyMatch(c -> c.getString().startsWith("§aПривязан") || c.getString().equals("§7Привязан: §f00000000…")));
        }
    }
}
