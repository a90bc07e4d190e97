/*
 * Toggles the frozen flag on a drone for a sender holding an AdminTestRemoteItem; the packet has
 * no payload. The handler prefers the drone already linked to that remote, searching a box with a
 * 512 margin around the sender. Failing that, it picks the nearest drone in the box that is
 * FLYING, CRASHING or ARMED, and links the remote to it so later presses reach the same drone.
 * After the toggle, a frozen drone also gets m_20334_(0, 0, 0) and m_20242_(true); unfreezing
 * calls neither.
 */
package com.yourname.shahedwarfare.network;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;

import java.util.Comparator;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class FreezeDronePacket {

    public FreezeDronePacket() {}

    public static void encode(FreezeDronePacket msg, FriendlyByteBuf buf) {}
    public static FreezeDronePacket decode(FriendlyByteBuf buf) { return new FreezeDronePacket(); }

    public static void handle(FreezeDronePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ItemStack stack = player.m_21205_();
            // Like the other handlers, this tries m_21205_ first and m_21206_ as the fallback. The
            // second check catches the case where neither stack is the admin remote.
            if (!(stack.m_41720_() instanceof AdminTestRemoteItem)) {
                stack = player.m_21206_();
            }
            if (!(stack.m_41720_() instanceof AdminTestRemoteItem)) {
                player.m_5661_(Component.m_237113_("§cВозьми Админ-Тестовый пульт"), true);
                return;
            }

            AbstractShahedEntity drone = null;
            UUID id = AdminTestRemoteItem.getLinkedDrone(stack);
            AABB box = player.m_20191_().m_82400_(512);

            // A null link skips straight to the nearest-drone fallback.
            if (id != null) {
                for (AbstractShahedEntity d : player.m_284548_().m_45976_(AbstractShahedEntity.class, box)) {
                    if (d.m_20148_().equals(id)) {
                        drone = d;
                        break;
                    }
                }
            }

            // This is also reached when the linked drone lies outside the box, and the fallback
            // may then relink the remote to a different drone.
            if (drone == null) {
                // A drone found through the link is used whatever its state, but fallback
                // candidates must be in one of these three states. The comparator keeps the
                // smallest m_20280_(player) value; for example, candidates at 400 and 100 give the
                // one at 100.
                drone = player.m_284548_().m_6443_(AbstractShahedEntity.class, box,
                        candidate -> candidate.getDroneState() == AbstractShahedEntity.DroneState.FLYING
                                || candidate.getDroneState() == AbstractShahedEntity.DroneState.CRASHING
                                || candidate.getDroneState() == AbstractShahedEntity.DroneState.ARMED)
                        .stream()
                        .min(Comparator.comparingDouble(candidate -> candidate.m_20280_(player)))
                        .orElse(null);

                if (drone != null) {
                    AdminTestRemoteItem.linkToDrone(stack, drone.m_20148_());
                }
            }

            if (drone == null) {
                player.m_5661_(Component.m_237113_("§cНет дрона для заморозки (привяжи или запусти)"), true);
                return;
            }

            drone.toggleFrozen();
            // The flag is read back after toggling rather than assumed, so the zeroing and the
            // message follow the drone's actual state.
            boolean f = drone.isFrozen();
            if (f) {
                drone.m_20334_(0, 0, 0);
                drone.m_20242_(true);
            }

            player.m_5661_(Component.m_237113_(f ? "§b❄ БПЛА заморожен" : "§a▶ БПЛА разморожен"), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
