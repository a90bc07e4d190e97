package com.yourname.shahedwarfare.client.camera;

import com.yourname.shahedwarfare.ShahedWarfareMod;
import com.yourname.shahedwarfare.client.hud.ShahedHudOverlay;
import com.yourname.shahedwarfare.client.input.ClientInputHandler;
import com.yourname.shahedwarfare.client.input.ShahedKeyBindings;
import com.yourname.shahedwarfare.client.sound.DroneFlySound;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;
import com.yourname.shahedwarfare.network.DetonatePacket;
import com.yourname.shahedwarfare.network.FreezeDronePacket;
import com.yourname.shahedwarfare.network.ModNetwork;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * FPV камера.
 *
 * Публичный API считывается из других хендлеров:
 *   FpvCameraHandler.isControllingDrone() — кто-то смотрит глазами БПЛА
 *   FpvCameraHandler.fpvYaw / fpvPitch     — угол для ControlInputPacket
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FpvCameraHandler {

    public static boolean fpvEnabled = false;
    /** Пока взведён — авто-вход запрещён. Сбрасывается при новом взлёте дрона. */
    public static boolean userExitedFpv = false;
    /** drone в воздухе на прошлом тике — для отслеживания "новый взлёт". */
    private static boolean wasFlying = false;
    /**
     * Both are null whenever FPV is off. They are set only by enterFpv and cleared by exitFpv.
     */
    private static UUID    fpvDroneId     = null;
    private static AbstractShahedEntity fpvDroneTarget = null;

    public static float fpvYaw   = 0.0f;
    public static float fpvPitch = 0.0f;
    private static boolean anglesInited = false;

    private static float shakeYaw, shakePitch;

    // Camera position override via reflection
    private static Method setPosMethod;
    static {
        try {
            // The method is looked up once, at class load, by its SRG name, the name it has when
            // the game runs.
            setPosMethod = Camera.class.getDeclaredMethod("m_90584_", double.class, double.class, double.class);
            setPosMethod.setAccessible(true);
        } catch (Exception ignored) {}
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  PUBLIC API
    // ═══════════════════════════════════════════════════════════════════════════

    /** Игрок управляет дроном в состоянии FLYING или CRASHING. */
    public static boolean isControllingDrone() {
        AbstractShahedEntity d = getControlledDrone();
        if (d == null) return false;
        AbstractShahedEntity.DroneState s = d.getDroneState();
        return s == AbstractShahedEntity.DroneState.FLYING
            || s == AbstractShahedEntity.DroneState.CRASHING;
    }

    public static ItemStack getAnyRemote(LocalPlayer p) {
        // The main hand is checked before the offhand, and the first remote found wins.
        for (ItemStack s : new ItemStack[]{ p.m_21205_(), p.m_21206_() }) {
            if (s.m_41720_() instanceof RemoteControllerItem
                    || s.m_41720_() instanceof AdminTestRemoteItem) return s;
        }
        return null;
    }

    public static UUID getLinkedId(ItemStack stack) {
        if (stack == null) return null;
        if (stack.m_41720_() instanceof RemoteControllerItem)
            return RemoteControllerItem.getLinkedDrone(stack);
        if (stack.m_41720_() instanceof AdminTestRemoteItem)
            return AdminTestRemoteItem.getLinkedDrone(stack);
        return null;
    }

    public static AbstractShahedEntity getControlledDrone() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;
        // Если FPV активен — ВСЕГДА возвращаем FPV дрон (не зависим от remote в руке).
        if (fpvEnabled && fpvDroneId != null) {
            if (fpvDroneTarget != null && !fpvDroneTarget.m_213877_()
                    && fpvDroneTarget.m_20148_().equals(fpvDroneId)) {
                return fpvDroneTarget;
            }
            AbstractShahedEntity found = findDrone(mc, fpvDroneId);
            if (found != null) fpvDroneTarget = found;
            return found;
        }
        UUID id = getLinkedId(getAnyRemote(mc.f_91074_));
        if (id == null) return null;
        return findDrone(mc, id);
    }

    private static boolean hasVideoFeed(AbstractShahedEntity drone) {
        if (drone == null || drone.m_213877_()) return false;
        AbstractShahedEntity.DroneState state = drone.getDroneState();
        return state == AbstractShahedEntity.DroneState.FLYING
            || state == AbstractShahedEntity.DroneState.CRASHING;
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  ENTER / EXIT FPV
    // ═══════════════════════════════════════════════════════════════════════════

    public static void enterFpv(AbstractShahedEntity drone) {
        Minecraft mc = Minecraft.m_91087_();
        fpvEnabled = true;
        userExitedFpv = false;
        fpvDroneId = drone.m_20148_();
        fpvDroneTarget = drone;
        // Синхронизируем локальный throttle с реальным throttle дрона.
        ClientInputHandler.syncThrottleFromDrone(drone.getThrottle());
        // Angles start from the drone's heading, so mouse look continues from where the drone
        // points.
        fpvYaw = drone.m_146908_();
        fpvPitch = drone.m_146909_();
        anglesInited = true;
        // This makes the next render tick take a fresh cursor baseline.
        cursorInit = false;
        if (mc.f_91074_ != null) {
            mc.m_91118_(drone);
            enableCameraOptics(mc);
            mc.f_91067_.m_91601_();
        }
        DroneFlySound.ensurePlaying(drone);
    }

    public static void exitFpv() {
        Minecraft mc = Minecraft.m_91087_();
        // Optics are removed before the FPV flags are cleared.
        disableCameraOptics(mc);
        fpvEnabled = false;
        userExitedFpv = true;   // блокируем авто-FPV
        fpvDroneId = null;
        fpvDroneTarget = null;
        anglesInited = false;
        cursorInit = false;
        if (mc.f_91074_ != null) {
            mc.m_91118_(mc.f_91074_);
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            mc.f_91067_.m_91601_();
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  MOUSE LOOK
    // ═══════════════════════════════════════════════════════════════════════════

    private static double lastCursorX, lastCursorY;
    private static boolean cursorInit = false;

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Runs once per frame, before rendering.
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Каждый рендер-тик держим камеру на FPV-дроне (или на игроке без FPV).
        forceCamera(mc);

        // No mouse look while f_91080_ is set or the drone has no feed.
        if (!fpvEnabled || mc.f_91080_ != null) { cursorInit = false; return; }
        if (!isControllingDrone()) { cursorInit = false; return; }

        // Если мышь не захвачена — не считаем дельту, иначе при следующем
        // захвате курсор прыгнет сразу на большую величину.
        if (!mc.f_91067_.m_91600_()) {
            cursorInit = false;
            return;
        }

        // Сырые координаты курсора GLFW.
        long window = mc.m_91268_().m_85439_();
        double[] cx = new double[1], cy = new double[1];
        GLFW.glfwGetCursorPos(window, cx, cy);
        // The first sample after entering, opening a screen or regaining the mouse only sets the
        // baseline. Without this, the whole distance the cursor moved in the meantime would be
        // applied as one turn.
        if (!cursorInit) {
            lastCursorX = cx[0]; lastCursorY = cy[0]; cursorInit = true; return;
        }
        double dx = cx[0] - lastCursorX;
        double dy = cy[0] - lastCursorY;
        lastCursorX = cx[0]; lastCursorY = cy[0];
        // Sub-0.001 cursor changes are ignored.
        if (Math.abs(dx) < 0.001 && Math.abs(dy) < 0.001) return;

        double sens = mc.f_91066_.m_231964_().m_231551_() * 0.6 + 0.2;
        // The option value v becomes (v*0.6+0.2)^3*8, and then *0.15 degrees per pixel. For v =
        // 0.5: 0.5^3*8 = 1.0, so mult = 0.15 and a 100-pixel move turns 15 degrees.
        sens = sens * sens * sens * 8.0;
        double mult = sens * 0.15;
        float dyaw = (float)(dx * mult);
        float dpitch = (float)(dy * mult);
        fpvYaw += dyaw;
        // Only pitch is clamped, to [-55, 55]. Yaw keeps adding up and is never wrapped.
        fpvPitch = Mth.m_14036_(fpvPitch + dpitch, -55f, 55f);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  CLIENT TICK — авто вход/выход + клавиши
    // ═══════════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onClientTickEnd(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        AbstractShahedEntity drone = getControlledDrone();
        boolean hasRemote = getAnyRemote(mc.f_91074_) != null;

        // Авто-FPV: пока у дрона есть видеосигнал (FLYING или CRASHING), FPV включается
        // сам. Если пилот вышел (F/ПКМ) → userExitedFpv=true, авто-вход блокирован
        // до нового взлёта (переход без сигнала → с сигналом). F снова — ручной вход.
        if (drone != null && (hasRemote || fpvEnabled)) {
            boolean feedActive = hasVideoFeed(drone);
            if (feedActive) {
                // Свежий переход к FLYING/CRASHING → сбрасываем блокировку авто-FPV.
                if (!wasFlying) userExitedFpv = false;
                if (!fpvEnabled && !userExitedFpv) {
                    enterFpv(drone);
                    mc.f_91074_.m_5661_(
                        Component.m_237113_("§aFPV — мышь, ПКМ выход, F снова, Пробел подрыв"), true);
                }
                // Камера не на дроне — переключаем.
                if (fpvEnabled && mc.m_91288_() != drone) {
                    mc.m_91118_(drone);
                }
            } else {
                // Видеосигнал пропал — выходим из FPV и снимаем блокировку авто-FPV.
                if (fpvEnabled) {
                    exitFpv();
                    // This must come after exitFpv, which sets the lock. Losing the feed then does
                    // not count as a pilot exit, and the next takeoff enters FPV again by itself.
                    userExitedFpv = false;   // для авто-FPV при следующем взлёте
                }
            }
            wasFlying = feedActive;
        } else {
            if (fpvEnabled) exitFpv();
        }

        // FREEZE_DRONE работает, пока админ-тестовый пульт в руке (не только в FPV).
        while (ShahedKeyBindings.FREEZE_DRONE.m_90859_()) {
            ItemStack main = mc.f_91074_.m_21205_();
            ItemStack off = mc.f_91074_.m_21206_();
            boolean hasAdmin = main.m_41720_() instanceof AdminTestRemoteItem
                            || off.m_41720_() instanceof AdminTestRemoteItem;
            if (hasAdmin) {
                ModNetwork.CHANNEL.sendToServer(new FreezeDronePacket());
            } else {
                mc.f_91074_.m_5661_(
                    Component.m_237113_("§cНужен Админ-Тестовый пульт в руке"), true);
            }
        }

        // Detonate — только когда FPV активен и пульт привязан.
        while (ShahedKeyBindings.DETONATE.m_90859_()) {
            // Detonation needs FPV on and a remote in hand that has a linked drone.
            if (fpvEnabled && getLinkedId(getAnyRemote(mc.f_91074_)) != null) {
                ModNetwork.CHANNEL.sendToServer(new DetonatePacket());
            }
        }

        // Unlink всегда (даже когда FPV не активен). При unlink выходим из FPV.
        while (ShahedKeyBindings.UNLINK.m_90859_()) {
            ItemStack remote = getAnyRemote(mc.f_91074_);
            if (remote != null) {
                if (remote.m_41720_() instanceof RemoteControllerItem)
                    RemoteControllerItem.unlink(remote);
                if (remote.m_41720_() instanceof AdminTestRemoteItem)
                    AdminTestRemoteItem.unlink(remote);
                // This also runs when FPV is off. exitFpv then sets userExitedFpv, which blocks
                // auto-entry until the next takeoff.
                exitFpv();
                mc.f_91074_.m_5661_(Component.m_237113_("§eПульт отвязан"), true);
            }
        }

        // TOGGLE_FPV — ручное переключение (когда дрон в FLYING или CRASHING).
        // F при FPV-активе: exit + ставим userExitedFpv lock чтобы авто-FPV
        // не вернул камеру при следующем тике.
        // F при дроне без FPV (в воздухе или CRASHING): ENTER manual.
        while (ShahedKeyBindings.TOGGLE_FPV.m_90859_()) {
            if (fpvEnabled) {
                exitFpv();   // эта функция ставит userExitedFpv=true для авто-FPV
            } else {
                AbstractShahedEntity d = getControlledDrone();
                if (d != null && (d.getDroneState() == AbstractShahedEntity.DroneState.FLYING
                                   || d.getDroneState() == AbstractShahedEntity.DroneState.CRASHING)) {
                    userExitedFpv = false;
                    enterFpv(d);
                }
            }
        }

        // Ещё раз фиксируем камеру в конце клиентского тика.
        forceCamera(mc);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  MOUSE CLICK — ПКМ exit
    // ═══════════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onMouse(InputEvent.MouseButton.Pre event) {
        if (!fpvEnabled || Minecraft.m_91087_().f_91080_ != null) return;
        // ПКМ = выход из FPV.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;

        // Cancelling stops the right click from also reaching normal click handling.
        event.setCanceled(true);
        exitFpv();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91288_() != null && mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(
                Component.m_237113_("§7Выход из монитора (F — снова)"), true);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  RENDER — hide hand
    // ═══════════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (fpvEnabled) event.setCanceled(true);
    }

    /**
     * Принудительно ставит камеру в зависимости от fpvEnabled.
     * Если FPV активен — камера на дроне. Если FPV off — с дрона на игрока.
     * Вызывается из RenderTick и ClientTickEnd, чтобы ловить все
     * случаи, когда MC/другой mod сбросил камеру.
     */
    private static void forceCamera(Minecraft mc) {
        // With FPV off, only a camera left on a drone is put back on the player. Any other camera
        // entity, such as a spectated one, is kept.
        if (!fpvEnabled) {
            // FPV не активен. Если камера вдруг на дроне — вернуть на игрока.
            if (mc.f_91074_ != null && mc.m_91288_() instanceof AbstractShahedEntity) {
                mc.m_91118_(mc.f_91074_);
            }
            return;
        }
        // FPV активен — камера должна быть на дроне.
        AbstractShahedEntity drone = getControlledDrone();
        // Losing the drone or its feed ends FPV here too, even during a render tick.
        if (drone == null) { exitFpv(); return; }
        if (!hasVideoFeed(drone)) { exitFpv(); return; }
        // After exitFpv this is false. The angles are reseeded from the drone so they do not carry
        // over from the previous flight.
        if (!anglesInited) {
            fpvYaw   = drone.m_146908_();
            fpvPitch = drone.m_146909_();
            anglesInited = true;
        }
        if (mc.m_91288_() != drone) {
            mc.m_91118_(drone);
            enableCameraOptics(mc);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  CAMERA OPTICS
    // ═══════════════════════════════════════════════════════════════════════════

    private static PostChain fpvPostEffect = null;

    private static void enableCameraOptics(Minecraft mc) {
        // The lens shader is loaded only when no post effect is already active. An effect
        // installed elsewhere is never replaced.
        if (mc.f_91063_ == null || mc.f_91063_.m_109149_() != null) {
            return;
        }
        try {
            mc.f_91063_.m_109128_(
                    new ResourceLocation(
                            "shahedwarfare", "shaders/post/fpv_camera.json"));
            fpvPostEffect = mc.f_91063_.m_109149_();
            if (fpvPostEffect != null) {
                ShahedWarfareMod.LOGGER.info("FPV camera lens shader activated");
            } else {
                ShahedWarfareMod.LOGGER.warn(
                        "Minecraft did not activate the FPV camera lens shader");
            }
        } catch (Exception exception) {
            fpvPostEffect = null;
            ShahedWarfareMod.LOGGER.warn(
                    "Unable to load the FPV camera shader; keeping the HUD signal effect",
                    exception);
        }
    }

    private static void disableCameraOptics(Minecraft mc) {
        // Only the effect this class installed is removed. If something else has replaced it, that
        // effect is left alone, and only the reference is cleared.
        if (fpvPostEffect != null
                && mc.f_91063_ != null
                && mc.f_91063_.m_109149_() == fpvPostEffect) {
            mc.f_91063_.m_109086_();
        }
        fpvPostEffect = null;
    }

    /**
     * Позиция, углы и крен камеры в FPV (LOWEST priority).
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        if (!fpvEnabled) return;
        AbstractShahedEntity drone = getControlledDrone();
        if (drone == null) return;
        if (!hasVideoFeed(drone)) return;

        float pt = (float) event.getPartialTick();
        // Interpolating from the previous to the current value with the partial tick keeps motion
        // smooth between game ticks.
        float yaw   = Mth.m_14179_(pt, drone.f_19859_, drone.m_146908_());
        float pitch = Mth.m_14179_(pt, drone.f_19860_,  drone.m_146909_());

        Vec3 look = Vec3.m_82498_(pitch, yaw);
        // The eye sits 0.45 blocks ahead along the look vector, so the drone's own body stays out
        // of view.
        double x = Mth.m_14139_(pt, drone.f_19854_, drone.m_20185_()) + look.f_82479_ * 0.45;
        // Height is at least 0.25 above the position, plus 0.15 of the look vector's vertical
        // part.
        double y = Mth.m_14139_(pt, drone.f_19855_, drone.m_20186_()) + Math.max(0.25F, drone.m_20192_()) + look.f_82480_ * 0.15;
        double z = Mth.m_14139_(pt, drone.f_19856_, drone.m_20189_()) + look.f_82481_ * 0.45;

        setCameraPos(event.getCamera(), x, y, z);

        // Крен дрона; при краше добавляется вращение в сторону crash roll direction
        if (drone.getDroneState() == AbstractShahedEntity.DroneState.CRASHING) {
            float dir = drone.getCrashRollDirection();
            // Crash roll grows linearly with f_19797_ + pt, at 12 degrees per unit, with the sign
            // taken from dir. For dir 1 and f_19797_ 30, that adds 360 degrees to the bank. When
            // dir is 0, only the bank is used.
            event.setRoll(dir == 0 ? drone.getBank() : drone.getBank() + dir * (drone.f_19797_ + pt) * 12.0F);
        } else {
            event.setRoll(drone.getBank());
        }

        // Тряска камеры при помехах сигнала
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            float distance  = drone.m_20270_(mc.f_91074_);
            float interf    = ShahedHudOverlay.calculateInterference(distance, ShahedHudOverlay.externalJamming);
            if (interf > 0.1f) {
                // Shake starts only above 0.45 interference and is scaled by 1.2 above that point.
                // For example, 0.95 gives 0.6, so each frame adds at most ±0.045 degrees before
                // the 0.7 decay. The shake fields are static, and they stop updating, but keep
                // their values, while interference is low.
                float interfVisible = interf > 0.45f ? ((interf - 0.45f) * 1.2f) : 0f;
                if (interfVisible > 0f) {
                    shakeYaw   += (mc.f_91073_.f_46441_.m_188501_() - 0.5f) * interfVisible * 0.15f;
                    shakePitch += (mc.f_91073_.f_46441_.m_188501_() - 0.5f) * interfVisible * 0.15f;
                    shakeYaw *= 0.7f; shakePitch *= 0.7f;
                    yaw += shakeYaw;
                    pitch += shakePitch;
                }
            }
        }
        // The view follows the drone's own interpolated rotation plus the shake. fpvYaw and
        // fpvPitch are not applied here; other handlers read them.
        event.setYaw(yaw);
        event.setPitch(pitch);
    }

    private static void setCameraPos(Camera camera, double x, double y, double z) {
        if (setPosMethod == null) return;
        try { setPosMethod.invoke(camera, x, y, z); } catch (Exception ignored) {}
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  UTIL
    // ═══════════════════════════════════════════════════════════════════════════

    private static AbstractShahedEntity findDrone(Minecraft mc, UUID id) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
        // The entity list is searched first. The box search is a second pass, limited to 1024
        // blocks around the player.
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e.m_20148_().equals(id) && e instanceof AbstractShahedEntity d) return d;
        }
        for (AbstractShahedEntity d : mc.f_91073_.m_45976_(
                AbstractShahedEntity.class, mc.f_91074_.m_20191_().m_82400_(1024.0))) {
            if (d.m_20148_().equals(id)) return d;
        }
        return null;
    }

    public static boolean isFpvActive() { return fpvEnabled; }
}
