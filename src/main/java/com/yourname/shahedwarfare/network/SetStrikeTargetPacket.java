/*
 * Carries a strike order for one drone from a player to the server: drone UUID, target x/y/z,
 * cruise altitude and a terrain-following flag. On the server, handle first requires that the
 * sender holds a CoordinateStrikeRemoteItem linked to that same UUID. It then rejects non-finite
 * or out-of-range numbers and finds the drone among the entities reached through the player. A
 * grounded or armed rail-locked drone is offered to nearby LaunchRailEntity instances for launch
 * before setStrikeTarget stores the order, and every path ends with one status line sent to the
 * player.
 */
package com.yourname.shahedwarfare.network;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LaunchRailEntity;
import com.yourname.shahedwarfare.item.CoordinateStrikeRemoteItem;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

/**
 * Клиент → Сервер: назначить координаты и настройки удара.
 */
public class SetStrikeTargetPacket {

    /**
     * Must equal the UUID linked in the held remote; any other value is refused with the same
     * message as having no link at all.
     */
    private final UUID    droneId;
    private final double  x, y, z;
    /**
     * Only checked for being finite, with no range limit here; it is passed unchanged to
     * setStrikeTarget.
     */
    private final double  cruiseAltitude;
    private final boolean terrainFollowing;

    public SetStrikeTargetPacket(UUID droneId,
                                 double x, double y, double z,
                                 double cruiseAltitude,
                                 boolean terrainFollowing) {
        this.droneId          = droneId;
        this.x                = x;
        this.y                = y;
        this.z                = z;
        this.cruiseAltitude   = cruiseAltitude;
        this.terrainFollowing = terrainFollowing;
    }

    // ── Codec ──────────────────────────────────────────────────────────────

    public static void encode(SetStrikeTargetPacket msg, FriendlyByteBuf buf) {
        // Wire order is UUID, x, y, z, altitude, flag, and decode reads in exactly this order, so
        // moving one field on either side misreads every field after it.
        buf.m_130077_(msg.droneId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeDouble(msg.cruiseAltitude);
        buf.writeBoolean(msg.terrainFollowing);
    }

    public static SetStrikeTargetPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so reading inline in constructor-parameter order
        // matches the write order in encode.
        return new SetStrikeTargetPacket(
                buf.m_130259_(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readBoolean()
        );
    }

    // ── Handle (сервер) ────────────────────────────────────────────────────

    public static void handle(SetStrikeTargetPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // All checks and world access run inside enqueueWork, so they happen on the main thread
        // rather than the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there is no remote to check, so the packet is dropped.
            if (player == null) return;

            // Ищем пульт в основной или второй руке
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();

            // The main-hand stack wins when both hands hold a remote; with neither, the shared
            // fallback stack is used, so later code never handles a null stack.
            ItemStack stack =
                    main.m_41720_() instanceof CoordinateStrikeRemoteItem ? main :
                            off.m_41720_()  instanceof CoordinateStrikeRemoteItem ? off :
                                    ItemStack.f_41583_;

            // linkedId stays null when m_41619_ is true for the chosen stack, and the next check
            // turns that into the "no linked drone" message.
            UUID linkedId = stack.m_41619_() ? null
                    : CoordinateStrikeRemoteItem.getLinkedDrone(stack);

            if (linkedId == null || !linkedId.equals(msg.droneId)) {
                player.m_5661_(
                        Component.m_237113_("§cНет привязанного дрона"), true);
                return;
            }

            // Rejects NaN or infinity in any of the four numbers, and x or z beyond 30,000,000 in
            // absolute value; y only has to be finite, so x=29,999,999, y=-1e9 passes.
            if (!Double.isFinite(msg.x) || !Double.isFinite(msg.y) || !Double.isFinite(msg.z)
                    || !Double.isFinite(msg.cruiseAltitude)
                    || Math.abs(msg.x) > 30_000_000.0 || Math.abs(msg.z) > 30_000_000.0) {
                player.m_5661_(
                        Component.m_237113_("§cНекорректные координаты или высота"), true);
                return;
            }

            AbstractShahedEntity drone = null;
            // Linear scan stopping at the first entity whose UUID matches and that is an
            // AbstractShahedEntity; a matching UUID of another entity type is skipped.
            for (Entity e : player.m_284548_().m_8583_()) {
                if (e.m_20148_().equals(msg.droneId) && e instanceof AbstractShahedEntity d) {
                    drone = d;
                    break;
                }
            }
            if (drone == null) {
                player.m_5661_(Component.m_237113_("§cДрон не найден"), true);
                return;
            }

            // Only used to choose the status message below.
            boolean launchedFromRail = false;

            // Дрон на земле, закреплённый на рейке поблизости, запускается автоматически
            if ((drone.getDroneState() == AbstractShahedEntity.DroneState.GROUND
                    || drone.getDroneState() == AbstractShahedEntity.DroneState.ARMED)
                    && drone.isRailLocked()) {
                // Rails are searched in a box built from the drone with margins 6.0, 4.0, 6.0; the
                // first rail whose tryLaunchAttached returns true ends the loop, so at most one
                // rail launches it.
                AABB nearDrone = drone.m_20191_().m_82377_(6.0D, 4.0D, 6.0D);
                for (LaunchRailEntity rail : drone.m_9236_().m_45976_(LaunchRailEntity.class, nearDrone)) {
                    if (rail.tryLaunchAttached(drone, player)) {
                        launchedFromRail = true;
                        break;
                    }
                }
            }

            // Reached on every path that passed the checks, whether or not a rail launch happened,
            // and after the launch attempt.
            drone.setStrikeTarget(msg.x, msg.y, msg.z, msg.cruiseAltitude, msg.terrainFollowing);

            // The state is read after setStrikeTarget, so it picks rail launch, a drone still
            // GROUND or ARMED that must be launched by hand, or any other state where settings are
            // simply saved.
            String status = launchedFromRail
                    ? "§aЦель назначена — автоматический пуск с рейки"
                    : drone.getDroneState() == AbstractShahedEntity.DroneState.GROUND
                    || drone.getDroneState() == AbstractShahedEntity.DroneState.ARMED
                    ? "§eЦель сохранена — запустите БПЛА вручную"
                    : "§aЦель и настройки сохранены для БПЛА";
            // %.0f rounds to whole blocks, e.g. 100.6 shows as 101.
            player.m_5661_(Component.m_237113_(
                    String.format("%s (%.0f %.0f %.0f)",
                            status, msg.x, msg.y, msg.z)), true);
        });
        // Marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
