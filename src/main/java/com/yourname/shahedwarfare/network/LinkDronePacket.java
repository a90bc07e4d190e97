/*
 * Links a held remote to a drone that the client names by UUID. handle finds the drone among the
 * entities of the sender's level and requires it to be within 16.0 of the sender. It then writes
 * the link into one held stack chosen by a fixed priority. Three remote types are accepted here,
 * and each has its own linkToDrone.
 */
package com.yourname.shahedwarfare.network;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.CoordinateStrikeRemoteItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class LinkDronePacket {

    /**
     * The server takes any UUID here but acts only if a matching drone is found close to the
     * sender.
     */
    private final UUID droneId;

    public LinkDronePacket(UUID droneId) {
        this.droneId = droneId;
    }

    /**
     * The wire format is just the UUID, which decode reads back with the matching call.
     */
    public static void encode(LinkDronePacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.droneId);
    }

    public static LinkDronePacket decode(FriendlyByteBuf buf) {
        return new LinkDronePacket(buf.m_130259_());
    }

    public static void handle(LinkDronePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            AbstractShahedEntity drone = null;
            // The scan stops at the first entity whose UUID matches and which is a drone.
            for (Entity e : player.m_284548_().m_8583_()) {
                if (e.m_20148_().equals(msg.droneId) && e instanceof AbstractShahedEntity d) {
                    drone = d;
                    break;
                }
            }
            // A drone farther than the 16-block linking range counts as not found.
            if (drone == null || drone.m_20270_(player) > 16.0f) {
                player.m_5661_(Component.m_237113_("§cДрон не найден"), true);
                return;
            }

            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();

            // Priority goes by remote type first and hand second, so a RemoteControllerItem in
            // either stack beats a CoordinateStrikeRemoteItem, which beats an AdminTestRemoteItem.
            // For example, an AdminTestRemoteItem in m_21205_ and a RemoteControllerItem in
            // m_21206_ links the m_21206_ stack. Only one stack is linked per packet.
            if (main.m_41720_() instanceof RemoteControllerItem) {
                RemoteControllerItem.linkToDrone(main, drone.m_20148_());
            } else if (off.m_41720_() instanceof RemoteControllerItem) {
                RemoteControllerItem.linkToDrone(off, drone.m_20148_());
            } else if (main.m_41720_() instanceof CoordinateStrikeRemoteItem) {
                CoordinateStrikeRemoteItem.linkToDrone(main, drone.m_20148_());
            } else if (off.m_41720_() instanceof CoordinateStrikeRemoteItem) {
                CoordinateStrikeRemoteItem.linkToDrone(off, drone.m_20148_());
            } else if (main.m_41720_() instanceof AdminTestRemoteItem) {
                AdminTestRemoteItem.linkToDrone(main, drone.m_20148_());
            } else if (off.m_41720_() instanceof AdminTestRemoteItem) {
                AdminTestRemoteItem.linkToDrone(off, drone.m_20148_());
            } else {
                // The drone check runs first, so a distant drone reports not found even when no
                // remote is held.
                player.m_5661_(Component.m_237113_("§cВозьми пульт в руку"), true);
                return;
            }

            // This is reached only after one of the branches has stored the link.
            player.m_5661_(Component.m_237113_("§aПульт привязан к дрону"), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
