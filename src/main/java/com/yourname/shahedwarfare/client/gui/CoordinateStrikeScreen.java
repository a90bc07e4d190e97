/*
 * Lets the player set a strike target and a route altitude for one drone, identified by its UUID,
 * and sends them to the server. On init it builds the widgets, prefills the coordinates with the
 * player's position and requests the drone's stored settings. The server reply comes back through
 * applySyncedSettings, which fills in the target, altitude and drone flags, and enables the
 * terrain toggle only for Lutik drones. sendStrike parses the text, sends a SetStrikeTargetPacket
 * and closes the screen, or shows an error message if parsing fails.
 */
package com.yourname.shahedwarfare.client.gui;

import com.yourname.shahedwarfare.network.ModNetwork;
import com.yourname.shahedwarfare.network.RequestStrikeSettingsPacket;
import com.yourname.shahedwarfare.network.SetStrikeTargetPacket;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class CoordinateStrikeScreen extends Screen {
    private final UUID droneId;
    private EditBox coordinatesBox;
    private EditBox altitudeBox;
    private Button terrainButton;
    /**
     * These flags mirror the server reply and stay false until applySyncedSettings runs;
     * settingsLoaded records whether that has happened.
     */
    private boolean isLutik;
    private boolean railLocked;
    private boolean terrainFollowing;
    private boolean autopilot;
    private boolean settingsLoaded;

    public CoordinateStrikeScreen(UUID droneId) {
        super(Component.m_237113_("Координатный удар"));
        this.droneId = droneId;
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        coordinatesBox = new EditBox(this.f_96547_, cx - 140, cy - 43, 280, 20,
                Component.m_237113_("Координаты X Y Z"));
        coordinatesBox.m_94199_(96);
        coordinatesBox.m_257771_(Component.m_237113_("Например: -120 64 350"));
        // The player's own position is only a fallback, which the server reply replaces if the
        // drone already has a stored target.
        coordinatesBox.m_94144_(String.format(Locale.ROOT, "%.1f %.1f %.1f",
                this.f_96541_.f_91074_.m_20185_(), this.f_96541_.f_91074_.m_20186_(),
                this.f_96541_.f_91074_.m_20189_()));
        this.m_142416_(coordinatesBox);

        altitudeBox = new EditBox(this.f_96547_, cx - 140, cy - 4, 76, 20,
                Component.m_237113_("Высота маршрута"));
        altitudeBox.m_94199_(8);
        // The filter allows partial input while typing, such as "-", "12." or "3,5", with either a
        // comma or a dot as the decimal mark. Input that is still incomplete is rejected later by
        // the parse in sendStrike.
        altitudeBox.m_94153_(s -> s.isEmpty() || s.matches("-?[0-9]*([.,][0-9]*)?"));
        altitudeBox.m_94144_("100");
        this.m_142416_(altitudeBox);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Куда смотрю"), button -> fillLook())
                .m_252987_(cx - 56, cy - 4, 94, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Моя позиция"), button -> fillSelf())
                .m_252987_(cx + 42, cy - 4, 98, 20).m_253136_());

        // Clicks do nothing for non-Lutik drones. The button also starts with the flag set just
        // below as false, and applySyncedSettings sets that flag to isLutik.
        terrainButton = Button.m_253074_(terrainLabel(), button -> {
            if (isLutik) {
                terrainFollowing = !terrainFollowing;
                button.m_93666_(terrainLabel());
            }
        }).m_252987_(cx - 140, cy + 23, 280, 20).m_253136_();
        terrainButton.f_93623_ = false;
        this.m_142416_(terrainButton);

        this.m_142416_(Button.m_253074_(Component.m_237113_("§aСОХРАНИТЬ ЗАДАНИЕ / ПУСК"), button -> sendStrike())
                .m_252987_(cx - 140, cy + 58, 190, 22).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Закрыть"), button -> m_7379_())
                .m_252987_(cx + 56, cy + 58, 84, 22).m_253136_());

        this.m_264313_(coordinatesBox);
        // The request is sent last, after every widget exists, because applySyncedSettings drops
        // replies that arrive while the edit boxes are still null.
        ModNetwork.CHANNEL.sendToServer(new RequestStrikeSettingsPacket(droneId));
    }

    private Component terrainLabel() {
        if (!isLutik) return Component.m_237113_("Следование рельефу: только для Лютого");
        return Component.m_237113_(terrainFollowing ? "Следование рельефу: §aВКЛ" : "Следование рельефу: §7ВЫКЛ");
    }

    public void applySyncedSettings(UUID id, boolean hasTarget, double x, double y, double z,
                                     double cruiseAltitude, boolean terrainFollowing, boolean isLutik,
                                     boolean railLocked, boolean autopilot) {
        // Replies for another drone, or replies that arrive before init has built the boxes, are
        // ignored. Coordinates are overwritten only when the server has a target, so otherwise the
        // prefilled position stays. The altitude is always replaced and formatted to one decimal,
        // so 100 becomes "100.0".
        if (!droneId.equals(id) || coordinatesBox == null || altitudeBox == null) return;
        this.isLutik = isLutik;
        this.railLocked = railLocked;
        this.terrainFollowing = terrainFollowing;
        this.autopilot = autopilot;
        this.settingsLoaded = true;
        if (hasTarget) {
            coordinatesBox.m_94144_(String.format(Locale.ROOT, "%.1f %.1f %.1f", x, y, z));
        }
        altitudeBox.m_94144_(String.format(Locale.ROOT, "%.1f", cruiseAltitude));
        terrainButton.f_93623_ = isLutik;
        terrainButton.m_93666_(terrainLabel());
    }

    private void fillSelf() {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        coordinatesBox.m_94144_(String.format(Locale.ROOT, "%.1f %.1f %.1f",
                f_96541_.f_91074_.m_20185_(), f_96541_.f_91074_.m_20186_(), f_96541_.f_91074_.m_20189_()));
    }

    private void fillLook() {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        HitResult hit = f_96541_.f_91074_.m_19907_(128.0D, 0.0F, false);
        // Only a block hit changes the box, and a miss within the 128 range leaves the text as it
        // was. The target is the centre of the block's top face, so block 10 64 -3 becomes 10.5
        // 65.0 -2.5.
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos p = ((BlockHitResult) hit).m_82425_();
            coordinatesBox.m_94144_(String.format(Locale.ROOT, "%.1f %.1f %.1f",
                    p.m_123341_() + 0.5D, p.m_123342_() + 1.0D, p.m_123343_() + 0.5D));
        }
    }

    private void sendStrike() {
        // Any RuntimeException from parsing keeps the screen open and shows a message instead.
        // This covers a NumberFormatException and the IllegalArgumentException thrown for a wrong
        // count or a non-finite value.
        try {
            double[] coords = parseCoordinates(coordinatesBox.m_94155_());
            // A comma is turned into a dot, so "72,5" parses as 72.5. An empty box throws here and
            // ends up in the catch.
            double cruiseAltitude = Double.parseDouble(altitudeBox.m_94155_().trim().replace(',', '.'));
            if (!Double.isFinite(cruiseAltitude)) throw new IllegalArgumentException();
            ModNetwork.CHANNEL.sendToServer(new SetStrikeTargetPacket(
                    droneId, coords[0], coords[1], coords[2], cruiseAltitude,
                    terrainFollowing));
            m_7379_();
        } catch (RuntimeException ignored) {
            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(Component.m_237113_(
                        "§cВведи три координаты через пробел и высоту маршрута"), true);
            }
        }
    }

    private static double[] parseCoordinates(String value) {
        // Labels such as "X:" or "XYZ:" are removed without regard to case, and brackets and
        // slashes become spaces. For example, "(X: 1, Y: 2, Z: 3)" becomes "  1,  2,  3 " before
        // splitting.
        String normalized = value.trim()
                .replaceAll("(?i)\\bXYZ\\s*:", "")
                .replaceAll("(?i)\\b[XYZ]\\s*:", "")
                .replace('(', ' ')
                .replace(')', ' ')
                .replace('/', ' ');

        String[] parts;
        // When the text contains whitespace, spaces and semicolons separate the values and a comma
        // inside a part becomes a decimal point, so "1,5 64 -3" gives 1.5, 64 and -3. Without
        // whitespace, commas and semicolons are the separators, so "10,64,-3" gives three values
        // and a comma decimal is not possible in that form.
        if (normalized.matches(".*\\s+.*")) {
            parts = normalized.trim().split("[\\s;]+");
            // Commas at the edges of a part are separators; a comma inside
            // a number is treated as the decimal point.
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i].replaceAll("^[,;]+|[,;]+$", "").replace(',', '.');
            }
        } else {
            parts = normalized.split("[,;]+");
        }
        // Exactly three parts are required. Input such as "1 2" or "1 2 3 4" throws, and
        // sendStrike turns that into the error message.
        if (parts.length != 3) throw new IllegalArgumentException("Expected three coordinates");
        double[] result = new double[3];
        for (int i = 0; i < 3; i++) {
            result[i] = Double.parseDouble(parts[i].trim());
            if (!Double.isFinite(result[i])) throw new IllegalArgumentException("Non-finite coordinate");
        }
        return result;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int left = cx - 152, top = cy - 83;

        g.m_280509_(left, top, cx + 152, cy + 83, 0xE9101720);
        g.m_280509_(left, top, cx + 152, top + 2, 0xFF43B8A5);
        g.m_280509_(left, top, left + 2, cy + 83, 0xFF43B8A5);

        g.m_280137_(this.f_96547_, "КООРДИНАТНЫЙ УДАР", cx, cy - 76, 0xFFE8F1F4);
        // Only the first eight characters of the UUID are shown, which is its first hex group.
        g.m_280137_(this.f_96547_, "БПЛА " + droneId.toString().substring(0, 8), cx, cy - 62, 0xFF83A4B2);
        g.m_280488_(this.f_96547_, "ЦЕЛЬ · вставь X Y Z целиком", cx - 140, cy - 56, 0xFFB5C7CE);
        g.m_280488_(this.f_96547_, "Высота маршрута Y", cx - 140, cy - 17, 0xFFB5C7CE);

        // A loading text is shown until the reply arrives. After that, the text and its colour
        // depend on railLocked, and the autopilot tag needs both autopilot and settingsLoaded.
        String railState = !settingsLoaded ? "Загрузка параметров…" :
                railLocked ? "ПУСКОВАЯ РЕЙКА · автоматический запуск" :
                "ЗЕМЛЯ · после назначения запусти вручную";
        g.m_280137_(this.f_96547_, railState, cx, cy + 44, railLocked ? 0xFF58D68D : 0xFFF0C674);
        if (autopilot && settingsLoaded) {
            g.m_280488_(this.f_96547_, "АВТОПИЛОТ", cx + 78, cy - 17, 0xFF79C8FF);
        }

        // The super call draws the widgets last, so they sit on top of the panel fills drawn
        // above.
        super.m_88315_(g, mouseX, mouseY, partial);
    }
}
