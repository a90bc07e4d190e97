/*
 * Copies a drone's strike settings from an AbstractShahedEntity into a packet. These are target
 * presence and coordinates, cruise altitude, terrain following, rail lock, autopilot, and whether
 * the drone is a LutikEntity. encode and decode move these fields through the buffer in one fixed
 * order. handle hands every field to ClientPacketHandlers.applyStrikeSettings, and only when
 * DistExecutor reports the client side.
 */
package com.yourname.shahedwarfare.network;

import com.yourname.shahedwarfare.client.ClientPacketHandlers;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LutikEntity;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class StrikeSettingsSyncPacket {
    private final UUID droneId;
    /**
     * x, y and z are copied and sent even when this is false, so it is this flag, not the
     * coordinates, that tells the two cases apart.
     */
    private final boolean hasTarget;
    private final double x;
    private final double y;
    private final double z;
    private final double cruiseAltitude;
    private final boolean terrainFollowing;
    private final boolean isLutik;
    private final boolean railLocked;
    private final boolean autopilot;

    public StrikeSettingsSyncPacket(AbstractShahedEntity drone) {
        this.droneId = drone.m_20148_();
        this.hasTarget = drone.hasStrikeTarget();
        this.x = drone.getStrikeTargetX();
        this.y = drone.getStrikeTargetY();
        this.z = drone.getStrikeTargetZ();
        this.cruiseAltitude = drone.getCruiseAltitude();
        this.terrainFollowing = drone.isTerrainFollowingEnabled();
        // Decided by runtime type, so any subclass of LutikEntity also sets it.
        this.isLutik = drone instanceof LutikEntity;
        this.railLocked = drone.isRailLocked();
        this.autopilot = drone.isAutopilot();
    }

    /**
     * Used by decode, with parameters in the same order as the wire format.
     */
    private StrikeSettingsSyncPacket(UUID droneId, boolean hasTarget, double x, double y, double z,
                                     double cruiseAltitude, boolean terrainFollowing, boolean isLutik, boolean railLocked, boolean autopilot) {
        this.droneId = droneId;
        this.hasTarget = hasTarget;
        this.x = x;
        this.y = y;
        this.z = z;
        this.cruiseAltitude = cruiseAltitude;
        this.terrainFollowing = terrainFollowing;
        this.isLutik = isLutik;
        this.railLocked = railLocked;
        this.autopilot = autopilot;
    }

    /**
     * Order is UUID, hasTarget, four doubles, then four booleans; decode must read the same
     * sequence, so a new field has to be added to both methods at the same position.
     */
    public static void encode(StrikeSettingsSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.droneId);
        buf.writeBoolean(msg.hasTarget);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeDouble(msg.cruiseAltitude);
        buf.writeBoolean(msg.terrainFollowing);
        buf.writeBoolean(msg.isLutik);
        buf.writeBoolean(msg.railLocked);
        buf.writeBoolean(msg.autopilot);
    }

    public static StrikeSettingsSyncPacket decode(FriendlyByteBuf buf) {
        return new StrikeSettingsSyncPacket(
                buf.m_130259_(),
                buf.readBoolean(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }

    public static void handle(StrikeSettingsSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier passed to unsafeRunWhenOn keeps the ClientPacketHandlers reference
        // from being resolved unless running on the client; enqueueWork puts the call on the main
        // thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandlers.applyStrikeSettings(msg.droneId, msg.hasTarget, msg.x, msg.y, msg.z,
                        msg.cruiseAltitude, msg.terrainFollowing, msg.isLutik, msg.railLocked, msg.autopilot)));
        // Marked handled immediately, before the queued client work runs.
        ctx.get().setPacketHandled(true);
    }
}
