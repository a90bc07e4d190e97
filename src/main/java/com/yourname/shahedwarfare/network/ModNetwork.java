/*
 * Builds the mod's single SimpleChannel and registers its seven message types. The channel accepts
 * a peer only when its protocol string equals PROTOCOL. Each message id comes from a static
 * counter in call order, from ControlInputPacket at 0 to StrikeSettingsSyncPacket at 6. Both sides
 * must therefore register the same messages in the same order, and a second call to register would
 * continue numbering from 7.
 */
package com.yourname.shahedwarfare.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    /**
     * Changing this string makes peers that still use the old value fail the accepted-version
     * checks below.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("shahedwarfare", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(v -> PROTOCOL.equals(v))
            .serverAcceptedVersions(v -> PROTOCOL.equals(v))
            .simpleChannel();

    /**
     * This counter is used only by register. Inserting or reordering a messageBuilder call shifts
     * every later id.
     */
    private static int id = 0;

    public static void register() {
        // Each message names its decoder, encoder and handler, and is registered with
        // consumerMainThread. The handlers also queue their own work with enqueueWork.
        CHANNEL.messageBuilder(ControlInputPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ControlInputPacket::decode)
                .encoder(ControlInputPacket::encode)
                .consumerMainThread(ControlInputPacket::handle)
                .add();

        CHANNEL.messageBuilder(LinkDronePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(LinkDronePacket::decode)
                .encoder(LinkDronePacket::encode)
                .consumerMainThread(LinkDronePacket::handle)
                .add();

        CHANNEL.messageBuilder(DetonatePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(DetonatePacket::decode)
                .encoder(DetonatePacket::encode)
                .consumerMainThread(DetonatePacket::handle)
                .add();

        CHANNEL.messageBuilder(FreezeDronePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(FreezeDronePacket::decode)
                .encoder(FreezeDronePacket::encode)
                .consumerMainThread(FreezeDronePacket::handle)
                .add();

        CHANNEL.messageBuilder(SetStrikeTargetPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(SetStrikeTargetPacket::decode)
                .encoder(SetStrikeTargetPacket::encode)
                .consumerMainThread(SetStrikeTargetPacket::handle)
                .add();

        CHANNEL.messageBuilder(RequestStrikeSettingsPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestStrikeSettingsPacket::decode)
                .encoder(RequestStrikeSettingsPacket::encode)
                .consumerMainThread(RequestStrikeSettingsPacket::handle)
                .add();

        // This is the only message sent from server to client; RequestStrikeSettingsPacket builds
        // it from a drone as its reply.
        CHANNEL.messageBuilder(StrikeSettingsSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(StrikeSettingsSyncPacket::decode)
                .encoder(StrikeSettingsSyncPacket::encode)
                .consumerMainThread(StrikeSettingsSyncPacket::handle)
                .add();
    }
}
