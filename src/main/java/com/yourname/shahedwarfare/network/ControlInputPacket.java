/*
 * Carries one client's flight input (pitch, yaw, throttle) for a drone UUID to the server and
 * applies it there. encode and decode must handle the UUID and then the three floats in the same
 * order. handle runs its work through enqueueWork and rejects non-finite values. It also requires
 * the UUID to match the link stored on the sender's held remote. It then scans the entities from
 * player.m_284548_().m_8583_() for that UUID and passes the input on only if the drone is FLYING.
 */
package com.yourname.shahedwarfare.network;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class ControlInputPacket {

    /**
     * These values are fixed at construction, and the server acts on them only after they pass the
     * finiteness check in handle.
     */
    private final UUID droneId;
    private final float pitch;
    private final float yaw;
    private final float throttle;

    public ControlInputPacket(UUID droneId, float pitch, float yaw, float throttle) {
        this.droneId = droneId;
        this.pitch = pitch;
        this.yaw = yaw;
        this.throttle = throttle;
    }

    /**
     * The write order here defines the wire format, so adding a field means changing decode to
     * read it at the same position.
     */
    public static void encode(ControlInputPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.droneId);
        buf.writeFloat(msg.pitch);
        buf.writeFloat(msg.yaw);
        buf.writeFloat(msg.throttle);
    }

    /**
     * Java evaluates the arguments left to right, so the reads follow encode's order: UUID, pitch,
     * yaw, throttle.
     */
    public static ControlInputPacket decode(FriendlyByteBuf buf) {
        return new ControlInputPacket(
                buf.m_130259_(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat()
        );
    }

    public static void handle(ControlInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // NaN or infinite values are dropped silently, so a packet with pitch = NaN changes
            // nothing rather than reaching applyControlInput.
            if (!Float.isFinite(msg.pitch) || !Float.isFinite(msg.yaw) || !Float.isFinite(msg.throttle)) return;
            // Только дрон, привязанный к пульту в руке отправителя (основная рука первой, как на клиенте).
            ItemStack remote = player.m_21205_();
            // The m_21206_ stack is used only when the m_21205_ stack is neither remote type. If
            // both hold remotes, the first wins even when only the second is linked to
            // msg.droneId.
            if (!(remote.m_41720_() instanceof RemoteControllerItem) && !(remote.m_41720_() instanceof AdminTestRemoteItem))
                remote = player.m_21206_();
            // Any other item gives null here, and because equals(null) is false the packet is then
            // ignored.
            UUID linked = remote.m_41720_() instanceof RemoteControllerItem ? RemoteControllerItem.getLinkedDrone(remote)
                    : remote.m_41720_() instanceof AdminTestRemoteItem ? AdminTestRemoteItem.getLinkedDrone(remote) : null;
            if (!msg.droneId.equals(linked)) return;

            // Ищем дрона по UUID в мире
            AbstractShahedEntity drone = null;
            // This is a linear scan that tests the UUID first and binds the drone type second, so
            // an entity with this UUID that is not a drone is skipped.
            for (Entity e : player.m_284548_().m_8583_()) {
                if (e.m_20148_().equals(msg.droneId) && e instanceof AbstractShahedEntity d) {
                    drone = d;
                    break;
                }
            }

            // Input for a missing drone, or for one in any state other than FLYING, is discarded
            // without a reply.
            if (drone != null && drone.getDroneState() == AbstractShahedEntity.DroneState.FLYING) {
                drone.applyControlInput(msg.pitch, msg.yaw, msg.throttle);
            }
        });
        // The packet is marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
