/*
 * Lets the sender detonate the drone linked to a held RemoteControllerItem. The packet has no
 * payload, so encode writes nothing and decode only builds a new instance. The handler looks for
 * the linked drone in a box around the sender with a 256.0 margin, and explodes it only while it
 * is FLYING or CRASHING. A successful detonation clears the remote's link, and so does a drone
 * that cannot be found. Each outcome passes a message to m_5661_.
 */
package com.yourname.shahedwarfare.network;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.RemoteControllerItem;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class DetonatePacket {

    public DetonatePacket() {}

    public static void encode(DetonatePacket msg, FriendlyByteBuf buf) {}

    public static DetonatePacket decode(FriendlyByteBuf buf) {
        return new DetonatePacket();
    }

    public static void handle(DetonatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Only RemoteControllerItem is accepted here. If neither stack holds one, the handler
            // ends without any message.
            ItemStack remote = null;
            if (player.m_21205_().m_41720_() instanceof RemoteControllerItem)
                remote = player.m_21205_();
            else if (player.m_21206_().m_41720_() instanceof RemoteControllerItem)
                remote = player.m_21206_();

            if (remote == null) return;

            UUID id = RemoteControllerItem.getLinkedDrone(remote);
            if (id == null) {
                player.m_5661_(Component.m_237113_("§cНет привязанного дрона"), true);
                return;
            }

            AbstractShahedEntity drone = null;
            // A linked drone outside this box is treated the same as a missing one.
            AABB box = player.m_20191_().m_82400_(256.0);
            for (AbstractShahedEntity d : player.m_284548_().m_45976_(AbstractShahedEntity.class, box)) {
                if (d.m_20148_().equals(id)) { drone = d; break; }
            }

            if (drone == null) {
                // Clearing the link means the next attempt reports that no drone is linked,
                // instead of searching again.
                RemoteControllerItem.unlink(remote);
                player.m_5661_(Component.m_237113_("§cСвязь потеряна"), true);
                return;
            }

            // Any other state leaves both the drone and the link untouched, so the player can try
            // again later.
            if (drone.getDroneState() != AbstractShahedEntity.DroneState.FLYING
                    && drone.getDroneState() != AbstractShahedEntity.DroneState.CRASHING) {
                player.m_5661_(Component.m_237113_("§eДрон не в полёте"), true);
                return;
            }

            drone.explode();
            // unlink runs only after explode, so the remote stays linked on every path that does
            // not detonate or lose the drone.
            RemoteControllerItem.unlink(remote);
            player.m_5661_(Component.m_237113_("§cДрон подорван"), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
