/*
 * Launch rail that holds one drone and fires it along the rail's yaw. Right-clicking with a drone
 * item spawns a drone just ahead of and above the rail, locks it to the rail and records its UUID.
 * Each server tick the rail pins that drone to the launch pose. An empty-handed right-click
 * launches the attached drone, or failing that the nearest grounded drone. tryLaunchAttached
 * launches only the drone this rail holds. The yaw lives in synced entity data, and both the yaw
 * and the attached UUID are saved to NBT.
 */
package com.yourname.shahedwarfare.entity;

import com.yourname.shahedwarfare.item.AdminTestRemoteItem;
import com.yourname.shahedwarfare.item.CoordinateStrikeRemoteItem;
import com.yourname.shahedwarfare.item.Geranium2Item;
import com.yourname.shahedwarfare.item.LutikItem;
import com.yourname.shahedwarfare.item.RemoteControllerItem;
import com.yourname.shahedwarfare.registry.ModEntities;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Rotatable launch rail; place a drone on it, then launch it along the rail's yaw. */
public class LaunchRailEntity extends Entity {

    /**
     * Rail heading kept in synced data so clients see the same yaw. It is registered as 0 in
     * m_8097_, and the placing constructor and m_7378_ write it.
     */
    private static final EntityDataAccessor<Float> DATA_YAW =
            SynchedEntityData.m_135353_(LaunchRailEntity.class, EntityDataSerializers.f_135029_);

    /**
     * The drone this rail holds, or null. It is cleared on launch, and in m_8119_ once the drone
     * can't be found, leaves GROUND and ARMED, or is no longer rail-locked.
     */
    private UUID attachedDroneId;

    public LaunchRailEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * The previous yaw is set too, so the rail doesn't render a turn from 0. The bounding box is
     * then rebuilt at the new position.
     */
    public LaunchRailEntity(Level level, double x, double y, double z, float yaw) {
        this(ModEntities.LAUNCH_RAIL.get(), level);
        this.m_6034_(x, y, z);
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.f_19804_.m_135381_(DATA_YAW, yaw);
        this.m_20011_(this.m_142242_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_YAW, 0f);
    }

    public float getRailYaw() {
        return this.f_19804_.m_135370_(DATA_YAW);
    }

    /**
     * Converts degrees to radians, then returns (-sin, 0, cos): yaw 0 points to +z and yaw 90
     * points to -x.
     */
    public Vec3 getLaunchDir() {
        float yaw = getRailYaw() * 0.017453292F;
        return new Vec3(-Mth.m_14031_(yaw), 0, Mth.m_14089_(yaw));
    }

    /**
     * The rail re-applies no gravity, its synced yaw and zero motion every tick so it stays put.
     * On the server, a held drone is snapped back to the launch pose each tick while it waits.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        this.m_146922_(getRailYaw());
        this.m_20256_(Vec3.f_82478_);

        if (!this.m_9236_().f_46443_ && attachedDroneId != null && m_9236_() instanceof ServerLevel sl) {
            Entity e = sl.m_8791_(attachedDroneId);
            if (e instanceof AbstractShahedEntity drone
                    && (drone.getDroneState() == AbstractShahedEntity.DroneState.GROUND
                    || drone.getDroneState() == AbstractShahedEntity.DroneState.ARMED)
                    && drone.isRailLocked()) {
                placeAtRail(drone);
            } else {
                attachedDroneId = null;
            }
        }
    }

    /**
     * Remote items pass so their own use handling runs. On the server, a drone item places a drone
     * and an empty hand launches one; any other item does nothing. Results appear on the action
     * bar.
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() instanceof RemoteControllerItem
                || held.m_41720_() instanceof AdminTestRemoteItem
                || held.m_41720_() instanceof CoordinateStrikeRemoteItem) {
            return InteractionResult.PASS;
        }
        if (!this.m_9236_().f_46443_) {
            if (held.m_41720_() instanceof Geranium2Item || held.m_41720_() instanceof LutikItem) {
                if (placeDroneOnRail(player, held)) {
                    player.m_5661_(Component.m_237113_("§aБПЛА установлен на рейку"), true);
                } else {
                    player.m_5661_(Component.m_237113_("§cНа рейке уже есть дрон"), true);
                }
                return InteractionResult.SUCCESS;
            }
            if (held.m_41619_()) {
                boolean ok = tryLaunchNearby(player);
                if (ok) {
                    player.m_5661_(Component.m_237113_("§aПуск с рейки"), true);
                } else {
                    player.m_5661_(Component.m_237113_("§cНет дрона рядом с рейкой"), true);
                }
            }
        }
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Refuses when any GROUND or ARMED drone, attached or not, is within 2.5 blocks sideways and 2
     * vertically of the rail. Otherwise the new drone spawns 1 block along the launch direction
     * and 1.45 above the rail, at pitch -22, reset and rail-locked. One item is consumed unless
     * the player has instant build.
     */
    private boolean placeDroneOnRail(Player player, ItemStack stack) {
        if (!(m_9236_() instanceof ServerLevel)) return false;
        AABB check = this.m_20191_().m_82377_(2.5, 2, 2.5);
        for (AbstractShahedEntity existing :
                m_9236_().m_45976_(AbstractShahedEntity.class, check)) {
            if (existing.getDroneState() == AbstractShahedEntity.DroneState.GROUND
                    || existing.getDroneState() == AbstractShahedEntity.DroneState.ARMED) {
                return false;
            }
        }

        float yaw = getRailYaw();
        Vec3 dir = getLaunchDir();
        double sx = this.m_20185_() + dir.f_82479_ * 1.0;
        double sy = this.m_20186_() + 1.45;
        double sz = this.m_20189_() + dir.f_82481_ * 1.0;

        AbstractShahedEntity drone;
        if (stack.m_41720_() instanceof LutikItem) {
            drone = new LutikEntity(ModEntities.LUTIK.get(), m_9236_());
        } else {
            drone = new Geranium2Entity(ModEntities.GERANIUM_2.get(), m_9236_());
        }
        drone.m_7678_(sx, sy, sz, yaw, -22f);
        drone.m_146922_(yaw);
        drone.m_146926_(-22f);
        drone.resetToFactoryDefaults();
        drone.m_20256_(Vec3.f_82478_);
        drone.setRailLocked(true);
        m_9236_().m_7967_(drone);

        // The UUID is stored before placeAtRail so that later ticks keep pinning this drone.
        attachedDroneId = drone.m_20148_();
        placeAtRail(drone);

        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return true;
    }

    /** Launches the attached drone, or else the nearest grounded drone near the rail. */
    public boolean tryLaunchNearby(Player player) {
        // If an attached drone is found, its result is final even when the launch fails; only a
        // missing drone falls through to the search.
        if (attachedDroneId != null && m_9236_() instanceof ServerLevel sl) {
            Entity e = sl.m_8791_(attachedDroneId);
            if (e instanceof AbstractShahedEntity drone) {
                boolean launched = launchDrone(player, drone);
                if (launched) attachedDroneId = null;
                return launched;
            }
            attachedDroneId = null;
        }

        // Searches 4 blocks sideways and 3 vertically and picks the closest GROUND or ARMED drone
        // by squared distance, whether or not it is locked.
        AABB search = this.m_20191_().m_82377_(4, 3, 4);
        AbstractShahedEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (AbstractShahedEntity d : m_9236_().m_45976_(AbstractShahedEntity.class, search)) {
            if (d.getDroneState() != AbstractShahedEntity.DroneState.GROUND
                    && d.getDroneState() != AbstractShahedEntity.DroneState.ARMED) {
                continue;
            }
            double dist = d.m_20280_(this);
            if (dist < bestD) {
                bestD = dist;
                best = d;
            }
        }
        if (best == null) return false;

        boolean launched = launchDrone(player, best);
        if (launched) attachedDroneId = null;
        return launched;
    }

    /**
     * Client calls, any other drone and a drone that is no longer rail-locked all return false.
     */
    public boolean tryLaunchAttached(AbstractShahedEntity drone, Player player) {
        if (m_9236_().f_46443_) return false;
        if (attachedDroneId == null || !attachedDroneId.equals(drone.m_20148_())) {
            return false;
        }
        if (!drone.isRailLocked()) return false;
        boolean launched = launchDrone(player, drone);
        if (launched) attachedDroneId = null;
        return launched;
    }

    /**
     * Unlocks the drone before tryLaunch; if the launch fails, the drone is locked again so the
     * rail keeps holding it. On success the drone gets a rail boost of 40 and a push of 0.55 along
     * the rail plus 0.30 upward (yaw 90 gives (-0.55, 0.30, 0)). f_19812_ marks that motion to be
     * sent to clients.
     */
    private boolean launchDrone(Player player, AbstractShahedEntity drone) {
        drone.setRailLocked(false);
        drone.m_146922_(getRailYaw());
        drone.f_19859_ = getRailYaw();
        drone.m_146926_(-25f);
        boolean ok = drone.tryLaunch(player);
        if (ok) {
            drone.activateRailBoost(40);
            Vec3 dir = getLaunchDir();
            drone.m_20334_(dir.f_82479_ * 0.55, 0.30, dir.f_82481_ * 0.55);
            drone.f_19812_ = true;
        } else {
            drone.setRailLocked(true);
        }
        return ok;
    }

    /**
     * Same pose as at spawn; the previous yaw is matched to avoid a visible turn, and motion is
     * cleared.
     */
    private void placeAtRail(AbstractShahedEntity drone) {
        Vec3 dir = getLaunchDir();
        drone.m_146922_(getRailYaw());
        drone.f_19859_ = getRailYaw();
        drone.m_146926_(-22f);
        drone.m_6034_(this.m_20185_() + dir.f_82479_, this.m_20186_() + 1.45, this.m_20189_() + dir.f_82481_);
        drone.m_20256_(Vec3.f_82478_);
    }

    /**
     * Lets players target the rail, which the right-click handling needs.
     */
    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    /**
     * AttachedDrone is optional; without it the rail loads empty.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(DATA_YAW, tag.m_128457_("RailYaw"));
        this.m_146922_(getRailYaw());
        if (tag.m_128403_("AttachedDrone")) {
            attachedDroneId = tag.m_128342_("AttachedDrone");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("RailYaw", getRailYaw());
        if (attachedDroneId != null) {
            tag.m_128362_("AttachedDrone", attachedDroneId);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * The culling box is grown by 1 block on every side, so rendering doesn't stop while the
     * rail's edges are still on screen.
     */
    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82400_(1.0);
    }
}
