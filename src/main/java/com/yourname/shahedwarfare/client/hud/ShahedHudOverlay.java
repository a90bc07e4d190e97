/*
 * Draws a remote-control drone HUD over the game screen each frame while the player holds a linked
 * remote, and degrades it with simulated signal interference. The render handler resolves the
 * remote, its linked drone UUID and the drone entity, then picks one of four outcomes: an unlinked
 * hint, a lost-signal message, a ground status line, or the full HUD. Interference comes from
 * distance and external jamming, blended with a path-loss estimate from blocks between operator
 * and drone. That single value then drives the noise texture, screen shake, panel flicker, colours
 * and text corruption. All state is static: a shared RNG, a lazily created noise texture rebuilt
 * at most once per 50 ms frame, and a path-loss cache reused for up to 150 ms.
 */
package com.yourname.shahedwarfare.client.hud;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import com.yourname.shahedwarfare.client.camera.FpvCameraHandler;
import com.yourname.shahedwarfare.client.input.ClientInputHandler;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.Geranium2Entity;
import com.yourname.shahedwarfare.entity.LutikEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;

import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge bus for the client side only, so the static handler below is invoked
 * without an instance and every field is shared across frames.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShahedHudOverlay {

    /**
     * Shared by shake, flicker, glitch text and jamming messages, so these effects differ on every
     * render call, unlike the noise texture, which is seeded per frame.
     */
    private static final Random RNG = new Random();

    /**
     * Mixed with the frame index in updateNoiseTexture, so a given 50 ms frame always produces the
     * same noise pattern.
     */
    private static final long NOISE_SEED = 0x51A7D07L;
    /**
     * Length of one noise frame: 50,000,000 ns is 50 ms, so the noise texture is rebuilt at most
     * 20 times per second.
     */
    private static final long NOISE_FRAME_NANOS = 50_000_000L;
    /**
     * The noise image is 256x144 and stretched over the whole screen, so each grain covers several
     * screen pixels.
     */
    private static final int NOISE_WIDTH = 256;
    private static final int NOISE_HEIGHT = 144;

    /**
     * Image and texture are created together on first use and then kept; the image is edited in
     * place each frame and keeps the previous frame's pixels, which the fade logic reads.
     */
    private static NativeImage noiseImage;
    private static DynamicTexture noiseTexture;
    private static ResourceLocation noiseTextureId;
    /**
     * Starts at Long.MIN_VALUE so the first real frame index differs from it and triggers a
     * rebuild.
     */
    private static long noiseFrame = Long.MIN_VALUE;

    // Кэш пути через блоки — не считаем ray каждый кадр
    private static long pathLossSampleNanos = 0L;
    /**
     * Cache key for estimatePathLoss: the cached value is valid only for this drone and these two
     * block positions.
     */
    private static UUID pathLossDroneId;
    private static BlockPos pathLossPlayerPos;
    private static BlockPos pathLossDronePos;
    /**
     * Last computed loss, also returned on cache hits.
     */
    private static float cachedPathLoss;

    // ── Дальности ───────────────────────────────────────────────────
    private static final float CLEAN_RANGE = 48f;
    /**
     * Signal degradation starts past CLEAN_RANGE (48) and the distance term reaches its maximum at
     * MAX_RANGE (220).
     */
    private static final float MAX_RANGE   = 220f;

    /**
     * Дополнительное внешнее глушение, добавляется к помехе от дистанции.
     */
    public static float externalJamming = 0f;

    // ── Рендер ──────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // The event fires once per overlay layer; drawing only after the hotbar layer makes the
        // HUD render exactly once per frame, on top of it.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        ItemStack remote = getRemote(player);
        if (remote == null) return;

        // The two remote item types store the link through their own static accessors, so the item
        // type picks the lookup.
        UUID droneUUID = null;
        if (remote.m_41720_() instanceof RemoteControllerItem) {
            droneUUID = RemoteControllerItem.getLinkedDrone(remote);
        } else if (remote.m_41720_() instanceof AdminTestRemoteItem) {
            droneUUID = AdminTestRemoteItem.getLinkedDrone(remote);
        }

        // Each early return below draws one small message and skips the rest, so the full HUD runs
        // only for a linked, loaded, airborne drone.
        if (droneUUID == null) {
            drawUnlinkedHint(event.getGuiGraphics(), mc.f_91062_,
                    event.getWindow().m_85445_(),
                    event.getWindow().m_85446_());
            return;
        }

        // A null drone means the UUID matched no loaded entity, for example when it is out of
        // client range.
        AbstractShahedEntity drone = findDrone(mc, droneUUID);
        if (drone == null) {
            drawLostSignal(event.getGuiGraphics(), mc.f_91062_,
                    event.getWindow().m_85445_(),
                    event.getWindow().m_85446_());
            return;
        }

        // Only FLYING and CRASHING get the full HUD; any other state gets the ground status line.
        AbstractShahedEntity.DroneState state = drone.getDroneState();
        if (state != AbstractShahedEntity.DroneState.FLYING
                && state != AbstractShahedEntity.DroneState.CRASHING) {
            drawGroundStatus(event.getGuiGraphics(), mc.f_91062_, drone,
                    event.getWindow().m_85445_(),
                    event.getWindow().m_85446_());
            return;
        }

        // Считаем «сырую» помеху: дистанция + глушение
        float distance = drone.m_20270_(player);
        // Example: 134 blocks away with no jamming gives about 0.25 (see calculateInterference).
        float interference = calculateInterference(distance, externalJamming);

        // Доп. штраф от препятствий (стены, блоки между оператором и дроном)
        float pathLoss = estimatePathLoss(player, drone);
        // Combines the two losses as independent probabilities, so the result never exceeds 1.
        // Example: interference 0.25 and path loss 0.2 give 1 - 0.75 * 0.8 = 0.4.
        interference = 1f - (1f - interference) * (1f - pathLoss); // мягкое суммирование

        renderFullHud(event.getGuiGraphics(), mc, drone, distance, interference,
                event.getWindow().m_85445_(),
                event.getWindow().m_85446_());
    }

    // ── Формула качества ────────────────────────────────────────────

    /**
     * 0 = идеально. 1 = полный хаос (шум, тряска, глитч).
     * Стартует на CLEAN_RANGE, полностью пропадает на MAX_RANGE.
     */
    public static float calculateInterference(float distance, float jammingLevel) {
        // Floor so the HUD is never perfectly clean: at 48 blocks or less with no jamming the
        // result is exactly 0.008.
        float base = 0.008f; // лёгкий нестабильный сигнал RC даже рядом
        float distFactor = 0f;

        if (distance > CLEAN_RANGE) {
            // Normalises distance over the 172-block band from 48 to 220; the clamp holds it at 1
            // beyond 220, then squaring keeps the middle of the band mild. Example: 134 blocks
            // gives 0.5, squared 0.25.
            distFactor = (distance - CLEAN_RANGE) / (MAX_RANGE - CLEAN_RANGE);
            distFactor = Mth.m_14036_(distFactor, 0f, 1f);
            distFactor = distFactor * distFactor; // нелинейное ухудшение у границы
        }

        // Jamming is weighted 1.35, so jamming alone saturates the result near 0.74 (0.008 + 0.74
        // * 1.35 ≈ 1.007, clamped to 1). Example: 134 blocks with jamming 0.5 gives 0.008 + 0.2425
        // + 0.675, clamped to 1.
        float total = base + distFactor * 0.97f + jammingLevel * 1.35f;
        return Mth.m_14036_(total, 0f, 1f);
    }

    /** Оценка потерь сигнала на блоках между оператором и дроном. [0..0.72] */
    private static float estimatePathLoss(LocalPlayer player, AbstractShahedEntity drone) {
        // Player position is taken at eye height, matching the ray's start point below.
        long now = System.nanoTime();
        BlockPos playerPos = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        BlockPos dronePos = drone.m_20183_();

        // Cache hit only within 150 ms and when drone id and both block positions are unchanged.
        // On the first call the cached id is null, so the equals check fails and a fresh sample is
        // always taken.
        if (now - pathLossSampleNanos < 150_000_000L
                && drone.m_20148_().equals(pathLossDroneId)
                && playerPos.equals(pathLossPlayerPos)
                && dronePos.equals(pathLossDronePos)) {
            return cachedPathLoss;
        }

        Vec3 from = player.m_146892_();
        Vec3 to = drone.m_20191_().m_82399_();
        Vec3 diff = to.m_82546_(from);
        double len = diff.m_82553_();
        // Closer than 2 blocks, no blocks are sampled and loss is 0.
        if (len < 2.0) {
            cachedPathLoss = 0f;
        } else {
            // About one sample every 1.5 blocks, clamped to 1..180. Example: a 30-block ray gives
            // 20 samples.
            int samples = Mth.m_14045_((int) Math.ceil(len / 1.5), 1, 180);
            float loss = 0f;
            // Starts at 1 and stops before samples, so both endpoints (the player's eye and the
            // drone's centre) are never sampled. With 20 samples, t runs 0.05..0.95.
            for (int i = 1; i < samples; i++) {
                double t = (double) i / (double) samples;
                BlockPos check = BlockPos.m_274561_(
                        from.f_82479_ + diff.f_82479_ * t,
                        from.f_82480_ + diff.f_82480_ * t,
                        from.f_82481_ + diff.f_82481_ * t);
                BlockState state = player.m_9236_().m_8055_(check);
                if (state.m_60795_()) continue;

                float weight;
                // Glass or the tagged blocks cost least (0.008), the second branch 0.012, and
                // other blocks 0.045 or 0.018 depending on the last test.
                if (state.m_204336_(BlockTags.f_13035_) || state.m_60734_() instanceof GlassBlock) {
                    weight = 0.008f;
                } else if (!state.m_60819_().m_76178_()) {
                    weight = 0.012f;
                } else {
                    weight = state.m_60815_() ? 0.045f : 0.018f;
                }

                // Same independent-loss blend as in the render handler. Example: two 0.045 blocks
                // give 1 - 0.955 * 0.955 ≈ 0.088.
                loss = 1f - (1f - loss) * (1f - weight);
                // Caps loss at 0.72 and stops early; about 28 of the heaviest blocks reach the
                // cap.
                if (loss >= 0.72f) {
                    loss = 0.72f;
                    break;
                }
            }
            cachedPathLoss = loss;
        }

        // Written on both the short-ray and sampled paths, so the next call within 150 ms with the
        // same key reuses the result.
        pathLossSampleNanos = now;
        pathLossDroneId = drone.m_20148_();
        pathLossPlayerPos = playerPos;
        pathLossDronePos = dronePos;
        return cachedPathLoss;
    }

    // ── Главный HUD ─────────────────────────────────────────────────

    private static void renderFullHud(GuiGraphics g, Minecraft mc,
                                      AbstractShahedEntity drone,
                                      float distance, float interference,
                                      int sw, int sh) {
        // Layer order matters: wash, noise and heavy jamming are drawn first, so telemetry and
        // warnings stay on top of them.
        Font font = mc.f_91062_;
        // 1) Глобальная «мутная» пелена в режиме FPV, гуще при сильной помехе
        if (FpvCameraHandler.isFpvActive()) {
            // Grey wash alpha grows from 13 at interference 0 to 38 at interference 1.
            int wash = 13 + (int) (interference * 25);
            g.m_280509_(0, 0, sw, sh, (wash << 24) | 0x808080);
        }

        // 2) Телеграфный белый шум — хаотичные точки/полосы
        drawNoiseOverlay(g, sw, sh, interference);
        // The darkening overlay only starts above 0.92, where drawHeavyJamming maps 0.92..1.0 onto
        // alpha 0..34.
        if (interference > 0.92f) drawHeavyJamming(g, font, sw, sh, interference);

        // 3) Тряска (сигнал «пляшет» на границе)
        int shakeX = 0, shakeY = 0;
        // Offsets are truncated toward zero, so shake stays 0 until amp exceeds 1, i.e.
        // interference above about 0.59. At interference 1, amp is 1.45 and each axis jitters by
        // -1..1 pixel.
        float amp = 0.35f + interference * 1.1f;
        shakeX = (int) ((RNG.nextFloat() - 0.5f) * amp * 2f);
        shakeY = (int) ((RNG.nextFloat() - 0.5f) * amp * 2f);

        // The shaken centre is shared by the horizon, top bar and warnings, so they jitter
        // together.
        int cx = sw / 2 + shakeX;
        int cy = sh / 2 + shakeY;

        // 4) Искусственный горизонт — тускнеет и пропадает при сильной помехе
        if (interference < 0.85f) {
            // The horizon is hidden entirely at 0.85 and above, before its line alpha (1 - interf)
            // * 220 would fade out (about 33 at 0.85).
            drawHorizon(g, cx, cy, drone.m_146909_(), drone.m_146908_(), drone.getBank(), interference);
        }

        // 5) Верхняя строка телеметрии (скорость/высота/курс/дистанция)
        if (shouldDraw(interference, 0.90f))
            drawTopBar(g, font, drone, distance, cx, 12 + shakeY, interference);

        // 6) Левая колонка: топливо, тяга
        if (shouldDraw(interference, 0.75f))
            drawLeftPanel(g, font, drone, 16 + shakeX, sh / 2 - 40 + shakeY, interference);

        // 7) Правая колонка: повреждения
        if (shouldDraw(interference, 0.75f))
            drawRightPanel(g, font, drone, sw - 110 + shakeX, sh / 2 - 40 + shakeY, interference);

        // 8) Нижние предупреждения
        drawWarnings(g, font, drone, distance, interference, cx, sh - 48 + shakeY);

        // Инфа режима камеры (показываем мелким если FPV, чтобы игрок понимал)
        if (FpvCameraHandler.isFpvActive()) {
            g.m_280056_(font, "§a● FPV", 8, 8, 0xFF44FF44, true);
        }
    }

    // ── Горризонт ───────────────────────────────────────────────────

    private static void drawHorizon(GuiGraphics g, int cx, int cy,
                                    float pitch, float yaw, float bank, float interf) {
        // Push, translate to the centre, rotate by bank, translate back: everything until the
        // matching pop rotates around (cx, cy) rather than the screen origin.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(bank));
        g.m_280168_().m_252880_(-cx, -cy, 0);

        int w = 90;
        int h = 50;

        // фон-рамка с помехой (полупрозрачно)
        int alpha = (int) ((1f - interf * 0.6f) * 140f);
        g.m_280509_(cx - w / 2 - 2, cy - h / 2 - 2, cx + w / 2 + 2, cy + h / 2 + 2,
                (alpha << 24) | 0x0A0A12);

        // Pitch moves the horizon by 0.7 px per degree, clamped to ±22 so it stays inside the
        // 50-px-tall box (half-height 25). Example: pitch 20 puts it 14 px below centre.
        float pitchOffset = Mth.m_14036_(pitch * 0.7f, -22f, 22f);
        int horizonY = cy + (int) pitchOffset;

        int skyAlpha = (int) ((1f - interf * 0.5f) * 100f);
        int groundAlpha = (int) ((1f - interf * 0.5f) * 110f);
        g.m_280509_(cx - w / 2, cy - h / 2, cx + w / 2, horizonY, (skyAlpha << 24) | 0x3A6EA5);
        g.m_280509_(cx - w / 2, horizonY, cx + w / 2, cy + h / 2, (groundAlpha << 24) | 0x5C4033);

        // Fades linearly with interference: 220 at 0, 110 at 0.5.
        int lineAlpha = (int) ((1f - interf) * 220f);
        g.m_280509_(cx - 28, horizonY, cx + 28, horizonY + 1, (lineAlpha << 24) | 0xE0E0E0);

        // Прицел
        g.m_280509_(cx - 14, cy - 1, cx - 4, cy + 1, 0xE8C84A | 0xFF000000);
        g.m_280509_(cx + 4, cy - 1, cx + 14, cy + 1, 0xE8C84A | 0xFF000000);
        g.m_280509_(cx - 1, cy - 1, cx + 1, cy + 1, 0xE8C84A | 0xFF000000);

        // Must pair with the push above, or the bank rotation would leak into every later draw.
        g.m_280168_().m_85849_();
    }

    // ── Панели ──────────────────────────────────────────────────────

    private static void drawTopBar(GuiGraphics g, Font font,
                                   AbstractShahedEntity drone,
                                   float distance, int cx, int y, float interf) {

        // Multiplies the vector length by 20, the game's ticks per second, to show a per-second
        // speed.
        float speed = (float) drone.m_20184_().m_82553_() * 20f;
        int alt = (int) drone.m_20186_();
        // A negative heading gets 360 added, so -90 shows as "HDG 270"; %03d pads 5 to "005".
        int heading = Mth.m_14143_(Mth.m_14177_(drone.m_146908_()));
        if (heading < 0) heading += 360;

        // Each label is glitched separately, so at high interference different fields corrupt
        // independently each frame.
        String spd = glitchText(String.format("SPD %.1f", speed), interf);
        String altS = glitchText(String.format("ALT %d", alt), interf);
        String hdg = glitchText(String.format("HDG %03d", heading), interf);
        String dist = glitchText(String.format("RNG %.0f", distance), interf);

        int color = interferenceColor(interf);
        drawCentered(g, font, spd, cx - 90, y, color);
        drawCentered(g, font, altS, cx - 30, y, color);
        drawCentered(g, font, hdg, cx + 30, y, color);
        drawCentered(g, font, dist, cx + 95, y, color);
    }

    private static void drawLeftPanel(GuiGraphics g, Font font,
                                      AbstractShahedEntity drone,
                                      int x, int y, float interf) {
        // maxFuel depends on the drone subclass: 120 for Geranium2Entity, 95 for LutikEntity, 100
        // otherwise. Example: fuel 60 on a Geranium2 gives a half-full bar and "50%".
        float fuel = drone.getFuel();
        float maxFuel = 100f;
        if (drone instanceof Geranium2Entity) maxFuel = 120f;
        if (drone instanceof LutikEntity) maxFuel = 95f;
        float throttle = ClientInputHandler.getCurrentThrottle();

        int color = interferenceColor(interf);
        g.m_280056_(font, glitchText("FUEL", interf), x, y,
                color | 0xFF000000, true);
        // drawBar clamps the fraction to 0..1, so the bar never overflows, but the percentage text
        // is not clamped.
        drawBar(g, x, y + 10, 70, 6, fuel / maxFuel,
                0xFF3DDC84, 0xFF222222, interf);
        g.m_280056_(font, glitchText(String.format("%.0f%%", fuel / maxFuel * 100f), interf),
                x + 74, y + 8, color | 0xFF000000, true);

        g.m_280056_(font, glitchText("THR", interf), x, y + 26,
                color | 0xFF000000, true);
        drawBar(g, x, y + 36, 70, 6, throttle,
                0xFFE8C84A, 0xFF222222, interf);
        g.m_280056_(font, glitchText(String.format("%.0f%%", throttle * 100f), interf),
                x + 74, y + 34, color | 0xFF000000, true);
    }

    private static void drawRightPanel(GuiGraphics g, Font font,
                                       AbstractShahedEntity drone,
                                       int x, int y, float interf) {
        // Wing and engine lines use fixed green or red by component status, not the interference
        // colour; only the header and state name use the interference colour.
        int color = interferenceColor(interf);
        int ok = 0xFF3DDC84;
        int bad = 0xFFE05555;

        g.m_280056_(font, glitchText("SYSTEMS", interf), x, y, color | 0xFF000000, true);

        String lw = drone.hasLeftWing() ? "L-WING OK" : "L-WING LOST";
        String rw = drone.hasRightWing() ? "R-WING OK" : "R-WING LOST";
        String eng = drone.hasEngine() ? "ENGINE OK" : "ENGINE OUT";

        g.m_280056_(font, glitchText(lw, interf), x, y + 12, (drone.hasLeftWing() ? ok : bad) | 0xFF000000, true);
        g.m_280056_(font, glitchText(rw, interf), x, y + 24, (drone.hasRightWing() ? ok : bad) | 0xFF000000, true);
        g.m_280056_(font, glitchText(eng, interf), x, y + 36, (drone.hasEngine() ? ok : bad) | 0xFF000000, true);

        // Shows the raw enum constant name, e.g. FLYING or CRASHING.
        String state = drone.getDroneState().name();
        g.m_280056_(font, glitchText(state, interf), x, y + 52, color | 0xFF000000, true);
    }

    private static void drawWarnings(GuiGraphics g, Font font,
                                     AbstractShahedEntity drone,
                                     float distance, float interf,
                                     int cx, int y) {
        // Warnings are concatenated into one line, each ending in two spaces, and centred as a
        // unit.
        StringBuilder warn = new StringBuilder();
        if (drone.getFuel() < 20f) warn.append("§cLOW FUEL  ");
        if (!drone.hasLeftWing() || !drone.hasRightWing()) warn.append("§cWING DAMAGE  ");
        if (!drone.hasEngine()) warn.append("§cENGINE FAIL  ");
        if (drone.getDroneState() == AbstractShahedEntity.DroneState.CRASHING) warn.append("§4STALL  ");
        if (interf > 0.55f) warn.append("§eSIGNAL WEAK  ");
        if (interf > 0.80f) warn.append("§cJAMMING  ");
        // Triggers beyond 198 blocks (90% of 220).
        if (distance > MAX_RANGE * 0.90f) warn.append("§cOUT OF RANGE  ");

        if (warn.length() == 0) return;

        String text = glitchText(warn.toString(), interf);
        // Width is measured after glitching, so the dark backing box matches the text actually
        // drawn.
        int w = font.m_92895_(text);
        g.m_280509_(cx - w / 2 - 4, y - 2, cx + w / 2 + 4, y + 10, 0xAA000000);
        g.m_280056_(font, text, cx - w / 2, y, 0xFFFFFF | 0xFF000000, true);
    }

    // ── Белый шум (точки/полосы) ────────────────────────────────────

    private static void drawNoiseOverlay(GuiGraphics g, int sw, int sh, float interf) {
        // Zero or negative screen size skips both texture work and drawing.
        if (sw <= 0 || sh <= 0) return;

        float strength = Mth.m_14036_(interf, 0f, 1f);
        // Frame index in 50 ms steps: several render calls inside one step reuse the same texture,
        // and strength is read only when the index changes.
        long frame = System.nanoTime() / NOISE_FRAME_NANOS;
        ensureNoiseTexture();
        if (noiseFrame != frame) {
            noiseFrame = frame;
            updateNoiseTexture(strength, frame);
        }

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Stretches the whole 256x144 texture over the full screen, using the full texture as the
        // UV region.
        g.m_280411_(noiseTextureId, 0, 0, sw, sh, 0f, 0f, NOISE_WIDTH, NOISE_HEIGHT, NOISE_WIDTH, NOISE_HEIGHT);
    }

    private static void ensureNoiseTexture() {
        // Created once and reused; there is no release path in this class.
        if (noiseTexture != null) return;

        Minecraft minecraft = Minecraft.m_91087_();
        noiseImage = new NativeImage(NOISE_WIDTH, NOISE_HEIGHT, true);
        noiseTexture = new DynamicTexture(noiseImage);
        noiseTextureId = minecraft.m_91097_()
                .m_118490_("shahedwarfare_fpv_signal_noise", noiseTexture);
    }

    private static void updateNoiseTexture(float strength, long frame) {
        // Seeded from the frame index, so the pattern for a frame is fixed, while the pixels it
        // edits still depend on what the previous frame left.
        Random random = new Random(NOISE_SEED ^ (frame * 0x9E3779B97F4A7C15L));
        // The 1.55 power keeps low strength sparse. Example: strength 0.5 gives a curve of about
        // 0.34, a grain chance of about 0.058, and a refresh chance of 0.48.
        double signalCurve = Math.pow(strength, 1.55);
        double grainDensity = 0.00012 + signalCurve * 0.17;
        float refreshRate = 0.22f + strength * 0.52f;
        int[] breakupRows = new int[NOISE_HEIGHT];
        int[] breakupStart = new int[NOISE_HEIGHT];
        int[] breakupEnd = new int[NOISE_HEIGHT];

        // Tears (horizontal breakup bands) appear only above strength 0.30. Strength 0.5 gives 3
        // tears of 1 or 2 rows each; later tears overwrite earlier ones on shared rows.
        if (strength > 0.30f) {
            int tears = 1 + (int) (strength * 5f);
            for (int i = 0; i < tears; i++) {
                int y = random.nextInt(NOISE_HEIGHT);
                int height = 1 + random.nextInt(1 + (int) (strength * 3f));
                int start = random.nextInt(NOISE_WIDTH);
                // Each tear spans at least 10 and up to 256 pixels, cut off at the right edge.
                int end = Math.min(NOISE_WIDTH, start + Math.max(10, (int) (NOISE_WIDTH * (0.2f + random.nextFloat() * 0.8f))));
                // Row range is clipped at the bottom so a tear near the last row cannot index past
                // the arrays.
                for (int row = y; row < Math.min(NOISE_HEIGHT, y + height); row++) {
                    breakupRows[row] = 1;
                    breakupStart[row] = start;
                    breakupEnd[row] = end;
                }
            }
        }

        for (int y = 0; y < NOISE_HEIGHT; y++) {
            for (int x = 0; x < NOISE_WIDTH; x++) {
                // The previous pixel is read first so untouched pixels can fade out instead of
                // vanishing.
                int old = noiseImage.m_84985_(x, y);
                int alpha = (old >>> 24) & 0xFF;
                boolean inTear = breakupRows[y] != 0 && x >= breakupStart[y] && x < breakupEnd[y];

                // A pixel is re-rolled with probability refreshRate; pixels inside a tear are
                // always re-rolled.
                if (random.nextFloat() < refreshRate || inTear) {
                    double density = grainDensity * (inTear ? 2.8 : 1.0);
                    if (random.nextDouble() < density) {
                        int r;
                        int g;
                        int b;
                        int tone = random.nextInt(100);
                        // Tone split out of 100: 43 near-white, 33 near-black, 21 mid-grey, 3 with
                        // high red and blue and low green.
                        if (tone < 43) {
                            r = g = b = 245 + random.nextInt(11);
                        } else if (tone < 76) {
                            r = g = b = random.nextInt(18);
                        } else if (tone < 97) {
                            r = g = b = 55 + random.nextInt(150);
                        } else {
                            r = 100 + random.nextInt(156);
                            g = random.nextInt(100);
                            b = 100 + random.nextInt(156);
                        }
                        // Base alpha is 38..155, scaled by 0.25..1.0 with strength, so weak signal
                        // gives faint grain.
                        alpha = (int) ((38 + random.nextInt(118)) * (0.25f + strength * 0.75f));

                        if (inTear && random.nextFloat() < 0.12f) {
                            r = g = b = random.nextBoolean() ? 255 : 0;
                            alpha = Math.min(210, alpha + 70);
                        }
                        noiseImage.m_84988_(x, y, packAbgr(r, g, b, alpha));
                        continue;
                    }
                    // A re-rolled pixel that gets no grain is cleared.
                    alpha = 0;
                } else {
                    // Pixels not re-rolled keep their colour and lose 13..30% of their alpha each
                    // frame, leaving fading trails.
                    alpha = (int) (alpha * (0.70f + random.nextFloat() * 0.17f));
                }

                // Extra tear flicker reaches only pixels that got no new grain, since new grain
                // continues past this step.
                if (inTear && random.nextFloat() < 0.10f) {
                    int c = random.nextBoolean() ? 235 : 8;
                    noiseImage.m_84988_(x, y, packAbgr(c, c, c, 55 + random.nextInt(90)));
                } else if (alpha == 0) {
                    noiseImage.m_84988_(x, y, 0);
                } else {
                    // Replaces only the alpha byte and keeps the old colour bytes.
                    noiseImage.m_84988_(x, y, (old & 0x00FFFFFF) | (alpha << 24));
                }
            }
        }

        // Called once, after every pixel of the frame has been written.
        noiseTexture.m_117985_();
    }

    private static int packAbgr(int r, int g, int b, int a) {
        // Channel order is alpha, blue, green, red from high byte to low, the layout NativeImage
        // pixels use; red sits in the lowest byte.
        return (a << 24) | (b << 16) | (g << 8) | r;
    }

    private static void drawHeavyJamming(GuiGraphics g, Font font, int sw, int sh, float interf) {
        // Maps interference 0.92..1.0 onto black alpha 0..34. Example: 0.96 gives 17.
        int alpha = (int) (((interf - 0.92f) / 0.08f) * 34f);
        alpha = Mth.m_14045_(alpha, 0, 34);
        g.m_280509_(0, 0, sw, sh, alpha << 24);

        // редкие «глушительные» надписи
        long pulse = System.nanoTime() / 450_000_000L;
        // 450 ms pulses and a modulo of 4 show the message in one pulse out of four (450 ms every
        // 1.8 s). The text is picked from RNG on each render, so it flickers between the two
        // messages.
        if (interf > 0.975f && (pulse % 4L) == 0L) {
            String msg = RNG.nextBoolean() ? "§cNO SIGNAL" : "§4CONNECTION LOST";
            int w = font.m_92895_(msg);
            g.m_280056_(font, msg, sw / 2 - w / 2, sh / 2 - 4, 0xFF4444 | 0xFF000000, true);
        }
    }

    // ── Глитч-текст ─────────────────────────────────────────────────

    private static String glitchText(String text, float interf) {
        // Below 0.35, or for null text, the string is returned unchanged.
        if (interf < 0.35f || text == null) return text;
        // Chance of corrupting a string is interf * 0.7. Example: 35% at interference 0.5.
        if (RNG.nextFloat() > interf * 0.7f) return text;

        char[] chars = text.toCharArray();
        // Number of replacement attempts: 2 at 0.5, 4 at 1.0. Attempts that land on a space or '§'
        // are skipped rather than retried, and attempts may hit the same index.
        int glitches = 1 + (int) (interf * 3f);
        for (int i = 0; i < glitches; i++) {
            int idx = RNG.nextInt(chars.length);
            // '§' starts a formatting code, so it is never replaced.
            if (chars[idx] == ' ' || chars[idx] == '§') continue;
            chars[idx] = (char) (35 + RNG.nextInt(10)); // # % & etc.
        }
        return new String(chars);
    }

    private static boolean shouldDraw(float interf, float threshold) {
        // Always drawn below 70% of the threshold. Example: for threshold 0.75, below 0.525.
        if (interf < threshold * 0.7f) return true;
        // Above that, drawn with probability 1 - (interf - threshold/2). Example: threshold 0.75
        // at interference 0.8 gives 0.575, so panels flicker frame to frame.
        return RNG.nextFloat() > (interf - threshold * 0.5f);
    }

    private static int interferenceColor(float interf) {
        // Three bands: below 0.30, 0.30 up to 0.60, and 0.60 or more.
        if (interf < 0.30f) return 0xFFD0D0D0;         // light grey
        if (interf < 0.60f) return 0xFFE0C060;         // yellow warn
        return 0xFFE06060;                              // red
    }

    // ── Бары / текст ────────────────────────────────────────────────

    private static void drawBar(GuiGraphics g, int x, int y, int w, int h,
                                float value, int fillColor, int bgColor, float interf) {
        // Clamped so the fill never exceeds the bar width or goes negative.
        value = Mth.m_14036_(value, 0f, 1f);
        // Bars fade with interference down to alpha 127 at 1; at 0.5 alpha is 191.
        int alpha = (int) ((1f - interf * 0.5f) * 255f);
        int bg = (alpha << 24) | (bgColor & 0xFFFFFF);
        int fill = (alpha << 24) | (fillColor & 0xFFFFFF);
        g.m_280509_(x, y, x + w, y + h, bg);
        g.m_280509_(x, y, x + (int) (w * value), y + h, fill);
        int border = (alpha << 24) | 0x555555;
        // Border lines are drawn only along the top and bottom edges, over the fill.
        g.m_280509_(x, y, x + w, y + 1, border);
        g.m_280509_(x, y + h - 1, x + w, y + h, border);
    }

    private static void drawCentered(GuiGraphics g, Font font, String text, int x, int y, int color) {
        // Text is centred on x using its measured width; the alpha byte is forced to opaque.
        g.m_280056_(font, text, x - font.m_92895_(text) / 2, y, color | 0xFF000000, true);
    }

    private static void drawUnlinkedHint(GuiGraphics g, Font font, int sw, int sh) {
        String t = "§8Пульт не привязан";
        g.m_280056_(font, t, sw / 2 - font.m_92895_(t) / 2, sh - 60, 0x888888 | 0xFF000000, true);
    }

    private static void drawLostSignal(GuiGraphics g, Font font, int sw, int sh) {
        String t = "§cНЕТ СВЯЗИ С ДРОНОМ";
        g.m_280056_(font, t, sw / 2 - font.m_92895_(t) / 2, sh / 2, 0xFF4444 | 0xFF000000, true);
    }

    private static void drawGroundStatus(GuiGraphics g, Font font,
                                         AbstractShahedEntity drone, int sw, int sh) {
        String t = "§7Дрон на земле | ПКМ — запуск";
        // Fuel under 5 replaces the launch hint with a red fuel message.
        if (drone.getFuel() < 5f) t = "§cМало топлива";
        g.m_280056_(font, t, sw / 2 - font.m_92895_(t) / 2, sh - 60, 0xCCCCCC | 0xFF000000, true);
    }

    // ── Поиск ───────────────────────────────────────────────────────

    private static ItemStack getRemote(LocalPlayer player) {
        // The main hand is checked first, so a remote there wins over one in the off hand.
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        if (main.m_41720_() instanceof RemoteControllerItem
                || main.m_41720_() instanceof AdminTestRemoteItem) return main;
        if (off.m_41720_() instanceof RemoteControllerItem
                || off.m_41720_() instanceof AdminTestRemoteItem) return off;
        return null;
    }

    private static AbstractShahedEntity findDrone(Minecraft mc, UUID id) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
        // First looks the UUID up in the client's entity list; the pattern match also rejects a
        // matching entity that is not a drone.
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e.m_20148_().equals(id) && e instanceof AbstractShahedEntity drone) return drone;
        }
        // Fallback: searches a box grown by 256 blocks around the player for drones with the UUID.
        AABB box = mc.f_91074_.m_20191_().m_82400_(256.0);
        for (AbstractShahedEntity drone :
                mc.f_91073_.m_45976_(AbstractShahedEntity.class, box)) {
            if (drone.m_20148_().equals(id)) return drone;
        }
        return null;
    }
}
