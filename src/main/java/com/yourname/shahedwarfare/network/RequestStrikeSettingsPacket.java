/*
 * Lets a client that holds a CoordinateStrikeRemoteItem ask for a drone's strike settings. The
 * request carries the drone UUID. The handler replies with a StrikeSettingsSyncPacket built from
 * that drone and sends it only to the requester.
 */
package com.yourname.shahedwarfare.network;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.CoordinateStrikeRemoteItem;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestStrikeSettingsPacket {
    private final UUID droneId;

    public RequestStrikeSettingsPacket(UUID droneId) {
        this.droneId = droneId;
    }

    public static void encode(RequestStrikeSettingsPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.droneId);
    }

    public static RequestStrikeSettingsPacket decode(FriendlyByteBuf buf) {
        return new RequestStrikeSettingsPacket(buf.m_130259_());
    }

    public static void handle(RequestStrikeSettingsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // This picks m_21205_ if it is a CoordinateStrikeRemoteItem and otherwise takes
            // m_21206_ unchecked, which is why the next line tests the type again.
            ItemStack held = player.m_21205_().m_41720_() instanceof CoordinateStrikeRemoteItem
                    ? player.m_21205_()
                    : player.m_21206_();
            if (!(held.m_41720_() instanceof CoordinateStrikeRemoteItem)) return;
            // A remote with no link, or one linked to a different drone, gets no reply at all.
            if (!msg.droneId.equals(CoordinateStrikeRemoteItem.getLinkedDrone(held))) return;

            // Only the first matching drone gets a reply before the method returns, and a drone
            // absent from the scan means no reply is sent.
            for (Entity entity : player.m_284548_().m_8583_()) {
                if (entity instanceof AbstractShahedEntity drone && drone.m_20148_().equals(msg.droneId)) {
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StrikeSettingsSyncPacket(drone));
                    return;
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
