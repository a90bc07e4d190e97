/*
 * Implements an abstract flying drone whose behaviour is a synced state machine (GROUND, ARMED,
 * FLYING, CRASHING, DESTROYED). m_8119_ dispatches each call to tickGround, tickFlying or
 * tickCrashing. In flight a scalar currentSpeed is turned into velocity along the look vector and
 * then re-derived from the motion actually achieved. applyTurnTowardDesired steers toward the
 * pilot angles from applyControlInput or toward a strike point set by setStrikeTarget. Damage is
 * mapped by ModularDamageSystem and applied by hurtPart, which strips parts and starts the crash
 * path; impacts end in onCrashImpact as an explosion or a wreck. On the server the drone owns
 * separate hitbox entities and forced chunk tickets, which it releases when it leaves the armed,
 * flying and crashing states or is removed.
 */
package com.yourname.shahedwarfare.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import com.yourname.shahedwarfare.damage.ModularDamageSystem;
import com.yourname.shahedwarfare.explosion.ShahedExplosion;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Concrete drones extend this class and supply the abstract tuning getters; only LutikEntity
 * instances may use terrain following.
 */
public abstract class AbstractShahedEntity extends VehicleEntity implements GeoEntity {

    /**
     * DATA_STATE syncs these ordinals and the DroneState NBT key stores them, so reordering or
     * inserting constants changes the meaning of saved drones, and an out-of-range ordinal throws
     * when looked up.
     */
    public enum DroneState {
        GROUND, ARMED, FLYING, CRASHING, DESTROYED
    }

    /**
     * Synced values shared by server and clients. Each one is defined with its default in m_8097_,
     * and the setters write through here so the client-side sound and animation read the same
     * state.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_FUEL =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_LEFT_WING =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_RIGHT_WING =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_ENGINE =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_THROTTLE =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_BANK =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_FROZEN =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set by setRailLocked; while it is true, tickGround pins the drone in place with zero motion.
     */
    private static final EntityDataAccessor<Boolean> DATA_RAIL_LOCKED =
            SynchedEntityData.m_135353_(AbstractShahedEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Instance cache returned to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Scalar airspeed in model units. tickFlying turns it into a velocity of currentSpeed * 0.18
     * blocks per call and converts back by dividing by 0.18, so a value of 5 means 0.9 blocks per
     * call.
     */
    protected float currentSpeed = 0.0f;
    /**
     * Counted down in m_8119_. While it is positive, tickFlying skips its impact check; tryLaunch
     * sets it to 40.
     */
    protected int launchGraceTicks = 0;
    /** Ускоренный разгон от рельса/катапульты, в тиках. Убывает в m_8119_. */
    protected int railBoostTicks = 0;

    /** Чанки, принудительно загруженные дроном, чтобы мир вокруг него продолжал работать. */
    private final java.util.Set<net.minecraft.world.level.ChunkPos> forcedChunks = new java.util.HashSet<>();
    /**
     * Chunk and countdown of the last ticket refresh; tickForceChunks skips work while the
     * countdown is positive and the drone stays in that chunk.
     */
    private net.minecraft.world.level.ChunkPos lastForcedChunk = null;
    private int chunkTicketRefreshTicks = 0;
    /**
     * Attitude the drone turns toward one bounded step at a time; when autopilot is off,
     * hasDesiredAttitude decides whether applyTurnTowardDesired runs at all.
     */
    protected float desiredYaw = 0.0f;
    protected float desiredPitch = 0.0f;
    protected boolean hasDesiredAttitude = false;
    /** Автопилот: дрон сам рулит к точке. Включается через setStrikeTarget. */
    protected boolean autopilot = false;
    /**
     * Strike point, used only while autopilot and apHasTarget are both true; saved under the
     * Strike keys.
     */
    protected double apTargetX, apTargetY, apTargetZ;
    protected boolean apHasTarget = false;
    /**
     * Altitude the autopilot holds before the dive; setStrikeTarget and m_7378_ keep it 8 blocks
     * inside the level's vertical range.
     */
    protected double apCruiseAltitude = 100.0;
    protected boolean terrainFollowingEnabled = false;

    /**
     * Server-side hitbox entities owned by this drone. spawnHitboxes fills the list once, and
     * explode and becomeWreck empty it after calling m_146870_ on each live part.
     */
    private final List<ShahedHitboxPart> hitboxParts = new ArrayList<>();
    private boolean hitboxesSpawned = false;

    /**
     * Velocities after the last two flight moves. The larger one is inherited when the drone is
     * damaged or starts crashing, so the wreck keeps its momentum.
     */
    protected Vec3 lastMotion = Vec3.f_82478_;
    protected Vec3 prevMotion = Vec3.f_82478_;

    protected float pitchInput = 0.0f;
    protected float yawInput = 0.0f;

    /**
     * Calls since the crash began; tickCrashing uses it for the 12-call momentum window and for
     * the switch to stronger drag and gravity after 80 calls.
     */
    protected int crashTicks = 0;

    /**
     * Sets the synced values again after m_8097_ has defined them: a full tank of 100, zero
     * throttle and bank, and all three parts present.
     */
    public AbstractShahedEntity(EntityType<?> type, Level level) {
        super((EntityType) type, level);
        this.f_19850_ = true;
        this.f_19804_.m_135381_(DATA_FUEL, 100.0f);
        this.f_19804_.m_135381_(DATA_THROTTLE, 0.0f);
        this.f_19804_.m_135381_(DATA_LEFT_WING, true);
        this.f_19804_.m_135381_(DATA_RIGHT_WING, true);
        this.f_19804_.m_135381_(DATA_ENGINE, true);
        this.f_19804_.m_135381_(DATA_BANK, 0.0f);
        this.currentSpeed = 0.0f;
        this.launchGraceTicks = 0;
        this.m_20242_(false);
    }

    /**
     * Every accessor must be defined here before any getter or setter touches it; the state starts
     * as GROUND.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STATE, DroneState.GROUND.ordinal());
        this.f_19804_.m_135372_(DATA_FUEL, 100.0f);
        this.f_19804_.m_135372_(DATA_LEFT_WING, true);
        this.f_19804_.m_135372_(DATA_RIGHT_WING, true);
        this.f_19804_.m_135372_(DATA_ENGINE, true);
        this.f_19804_.m_135372_(DATA_THROTTLE, 0.0f);
        this.f_19804_.m_135372_(DATA_BANK, 0.0f);
        this.f_19804_.m_135372_(DATA_FROZEN, false);
        this.f_19804_.m_135372_(DATA_RAIL_LOCKED, false);
    }

    /**
     * Reads the ordinal back through DroneState.values(), so DATA_STATE must only hold ordinals
     * written by setDroneState or m_7378_.
     */
    public DroneState getDroneState() {
        return DroneState.values()[this.f_19804_.m_135370_(DATA_STATE)];
    }

    /**
     * Besides storing the state, this decides the m_20242_ flag: only FLYING passes true.
     */
    public void setDroneState(DroneState state) {
        DroneState old = this.getDroneState();
        this.f_19804_.m_135381_(DATA_STATE, state.ordinal());
        if (state == DroneState.CRASHING && old == DroneState.FLYING) {
            // Переход FLYING -> CRASHING: начинаем кувырок, само падение ведёт tickCrashing.
            this.m_20242_(false);
            this.crashTicks = 0;
        } else if (state == DroneState.FLYING || state == DroneState.CRASHING) {
            // CRASHING entered from any state other than FLYING lands here and keeps its old
            // crashTicks count.
            this.m_20242_(state == DroneState.FLYING);
        } else {
            this.m_20242_(false);
        }
    }

    public float getFuel() { return this.f_19804_.m_135370_(DATA_FUEL); }
    public void setFuel(float fuel) {
        // Fuel is held between 0 and getMaxFuel, so subtracting past empty stores 0.
        this.f_19804_.m_135381_(DATA_FUEL, Mth.m_14036_(fuel, 0.0f, this.getMaxFuel()));
    }

    public boolean hasLeftWing() { return this.f_19804_.m_135370_(DATA_LEFT_WING); }
    public boolean hasRightWing() { return this.f_19804_.m_135370_(DATA_RIGHT_WING); }
    public boolean hasEngine() { return this.f_19804_.m_135370_(DATA_ENGINE); }
    public void setLeftWing(boolean v) { this.f_19804_.m_135381_(DATA_LEFT_WING, v); }
    public void setRightWing(boolean v) { this.f_19804_.m_135381_(DATA_RIGHT_WING, v); }
    public void setEngine(boolean v) { this.f_19804_.m_135381_(DATA_ENGINE, v); }
    public float getThrottle() { return this.f_19804_.m_135370_(DATA_THROTTLE); }
    public void setThrottle(float throttle) {
        // Throttle is a fraction from 0 to 1; tickFlying multiplies it by getMaxSpeed to get the
        // target speed.
        this.f_19804_.m_135381_(DATA_THROTTLE, Mth.m_14036_(throttle, 0.0f, 1.0f));
    }
    public float getBank() { return this.f_19804_.m_135370_(DATA_BANK); }
    public void setBank(float bank) {
        // Bank is kept within ±70 degrees; applyTurnTowardDesired feeds at most ±40, and
        // tickCrashing pulls toward ±55.
        this.f_19804_.m_135381_(DATA_BANK, Mth.m_14036_(bank, -70.0f, 70.0f));
    }

    /**
     * Chooses the crash roll. It is -1 when only the left wing is gone, +1 when the right wing or
     * both wings are gone, and 0 when both wings are present, for example after losing only the
     * engine. tickCrashing banks toward this sign times 55 degrees.
     */
    public float getCrashRollDirection() {
        if (!this.hasLeftWing() && this.hasRightWing()) return -1.0f;
        if (this.hasLeftWing() && !this.hasRightWing()) return 1.0f;
        if (!this.hasLeftWing() && !this.hasRightWing()) return 1.0f;
        return 0.0f;
    }

    public boolean isFrozen() { return this.f_19804_.m_135370_(DATA_FROZEN); }
    /**
     * Freezing zeroes motion and sets m_20242_ true. Unfreezing restores that flag only for
     * FLYING; other states set it again on their next tick.
     */
    public void setFrozen(boolean frozen) {
        this.f_19804_.m_135381_(DATA_FROZEN, frozen);
        if (frozen) {
            this.m_20256_(Vec3.f_82478_);
            this.m_20242_(true);
        } else if (this.getDroneState() == DroneState.FLYING) {
            this.m_20242_(true);
        }
    }

    public void toggleFrozen() { this.setFrozen(!this.isFrozen()); }

    @Override
    public void m_6075_() {
        // Собственную скорость дрона обнуляем на время super.m_6075_, чтобы тик
        // транспорта её не менял, и затем восстанавливаем.
        Vec3 ownMotion = this.m_20184_();
        this.m_20256_(Vec3.f_82478_);
        // The finally block restores the motion even if super throws.
        try {
            super.m_6075_();
        } finally {
            this.m_20256_(ownMotion);
        }
    }

    /**
     * The counters drop before the frozen check, so launch grace and rail boost keep running out
     * while the drone is frozen.
     */
    @Override
    public void m_8119_() {
        // Nothing runs once m_213877_ reports true.
        if (this.m_213877_()) return;
        super.m_8119_();
        if (this.launchGraceTicks > 0) this.launchGraceTicks--;
        if (this.railBoostTicks > 0) this.railBoostTicks--;

        // A frozen drone is held in place on each call and returns early, skipping both the state
        // logic and tickForceChunks, so its chunk tickets stay as they were.
        if (this.isFrozen()) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
            this.f_19812_ = true;
            return;
        }

        switch (this.getDroneState()) {
            // Ground states zero the bank so a landed or wrecked drone sits level.
            case GROUND, ARMED -> { this.setBank(0f); this.tickGround(); }
            case FLYING -> {
                this.tickFlying();
                // The flight sound is handled only on the client side; ensurePlaying is called on
                // every flying call.
                if (this.m_9236_().f_46443_) {
                    com.yourname.shahedwarfare.client.sound.DroneFlySound.ensurePlaying(this);
                }
            }
            case CRASHING -> this.tickCrashing();
            // A DESTROYED drone is removed on its next call.
            case DESTROYED -> this.m_146870_();
        }
        // Прогружаем чанки вокруг дрона, чтобы мир не исчезал на дистанции.
        this.tickForceChunks();
    }

    /**
     * Масса дрона. Чем больше масса, тем слабее дрон расталкивается сущностями и игроком.
     */
    public float getMass() {
        // With 12, m_7334_ divides pushes by 1.5 and m_6123_ scales them by 8/12.
        return 12.0f;
    }

    /**
     * Simple gravity and friction for GROUND and ARMED drones; m_20242_ is set false on each call
     * unless the drone is rail-locked.
     */
    protected void tickGround() {
        // A rail-locked drone floats at its spot with no motion until setRailLocked(false) is
        // called.
        if (this.isRailLocked()) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        this.m_20242_(false);

        Vec3 m = this.m_20184_();
        // В первые 20 тиков жизни гасим горизонтальную скорость и подъём.
        if (this.f_19797_ < 20) {
            m = new Vec3(0.0, Math.min(0.0, m.f_82480_), 0.0);
        }
        // Гравитация; движение вверх гасится вдвое.
        m = m.m_82520_(0.0, -0.08, 0.0);
        if (m.f_82480_ > 0.0) {
            m = new Vec3(m.f_82479_, m.f_82480_ * 0.5, m.f_82481_);
        }
        this.m_20256_(m);
        this.m_6478_(net.minecraft.world.entity.MoverType.SELF, this.m_20184_());
        m = this.m_20184_();
        // When m_20096_ is true, horizontal speed drops to 40% per call and vertical speed to
        // zero. Values under 0.003 snap to zero so the drone settles: 0.05 becomes 0.02, 0.008,
        // 0.0032, 0.00128 and then 0. In the air, motion keeps 96% horizontally and 98%
        // vertically.
        if (this.m_20096_()) {
            double newX = m.f_82479_ * 0.4;
            double newZ = m.f_82481_ * 0.4;
            if (Math.abs(newX) < 0.003) newX = 0;
            if (Math.abs(newZ) < 0.003) newZ = 0;
            this.m_20334_(newX, 0, newZ);
        } else {
            this.m_20256_(m.m_82542_(0.96, 0.98, 0.96));
        }
    }

    /**
     * Per-call flight model: burn fuel, switch to CRASHING on an empty tank or a missing part,
     * steer, update currentSpeed, blend velocity, move, then re-derive speed and check for impact.
     * The crash checks return before any steering or motion happens.
     */
    protected void tickFlying() {
        this.m_20242_(true);

        float throttle = this.getThrottle();

        // Топливо расходуется только при газе больше 0.02 и работающем двигателе.
        if (throttle > 0.02f && this.hasEngine()) {
            float fuel = this.getFuel();
            // The burn is consumption times throttle per call; with a consumption of 0.05 at full
            // throttle, a tank of 100 lasts 2000 calls.
            fuel -= this.getFuelConsumption() * throttle;
            this.setFuel(fuel);
            // The local fuel is tested rather than the stored value, because setFuel has already
            // held the stored value at 0.
            if (fuel <= 0.0f) {
                this.setThrottle(0.0f);
                this.setFuel(0.0f);
                // Топливо кончилось — сохраняем импульс и падаем.
                this.preserveInertiaOnDamage();
                this.setDroneState(DroneState.CRASHING);
                return;
            }
        }

        if (!this.hasLeftWing() || !this.hasRightWing()) {
            // Без крыла — падение с сохранением импульса.
            this.preserveInertiaOnDamage();
            this.setDroneState(DroneState.CRASHING);
            return;
        }
        if (!this.hasEngine()) {
            // Без двигателя — тоже падение.
            this.preserveInertiaOnDamage();
            this.setDroneState(DroneState.CRASHING);
            return;
        }

        // Steering runs before look is read, so this call's thrust already follows the new
        // heading; in autopilot this call may also explode the drone.
        this.applyTurnTowardDesired();

        Vec3 look = this.m_20154_();
        Vec3 cur = this.m_20184_();

        // Целевая скорость пропорциональна газу; разгон и сброс ограничены за тик.
        float targetSpeed = throttle * this.getMaxSpeed();
        // Example with a max speed of 10 and throttle 0.5: the target is 5, and from 0 the speed
        // climbs 0.13 per call (0.286 with rail boost), taking about 39 calls.
        float accel = 0.13f;
        if (this.railBoostTicks > 0) {
            accel *= 2.2f;  // рельс/ускоритель — заметно быстрее обычного
        }
        float decel = 0.02f; // медленный сброс скорости

        // Above the target, speed falls only 0.02 per call, so cutting throttle bleeds speed
        // slowly.
        if (targetSpeed > this.currentSpeed) {
            this.currentSpeed += Math.min(accel, targetSpeed - this.currentSpeed);
        } else {
            // При пикировании (look.y < -0.05) скорость не сбрасывается.
            if (look.f_82480_ >= -0.05) {
                this.currentSpeed -= Math.min(decel, this.currentSpeed - targetSpeed);
            }
        }

        // Пикирование разгоняет независимо от газа, подъём тормозит.
        float diveFactor = -(float) look.f_82480_;   // +1 отвесно вниз, -1 отвесно вверх
        // Example: a diveFactor of 0.5 adds 0.5 * 0.5 * 0.12 = 0.03 per call and caps speed at 1.6
        // times max. A climb with diveFactor -0.5 multiplies speed by 0.996 on each call.
        if (diveFactor > 0.08f) {
            // Чем круче пикирование — тем быстрее набор скорости, с потолком по крутизне.
            this.currentSpeed += diveFactor * diveFactor * 0.12f;
            float diveBoost = getMaxSpeed() * (1f + diveFactor * 1.2f);
            if (this.currentSpeed > diveBoost) this.currentSpeed = diveBoost;
        } else if (diveFactor < -0.08f) {
            // На подъёме скорость теряется пропорционально крутизне.
            float climbFactor = -diveFactor;
            float linearFactor = climbFactor * 0.008f;
            this.currentSpeed *= (1f - linearFactor);
        }

        // Outside a dive, speed is held to 1.08 times max; inside, to 2.2 times. Because
        // diveFactor is at most 1, the dive cap above never exceeds this 2.2 bound.
        if (diveFactor <= 0.08f) {
            this.currentSpeed = Mth.m_14036_(this.currentSpeed, 0f,
                    getMaxSpeed() * 1.08f);
        } else {
            this.currentSpeed = Mth.m_14036_(this.currentSpeed, 0f,
                    getMaxSpeed() * 2.2f);
        }

        // Thrust is 0.18 blocks per call for each unit of speed, along the look vector.
        Vec3 thrustVel = look.m_82490_(this.currentSpeed * 0.18);

        // Each axis moves 55% of the way from the current motion to thrustVel, so turns and speed
        // changes settle over a few calls instead of snapping.
        Vec3 velocity = new Vec3(
                Mth.m_14179_(0.55f, (float) cur.f_82479_, (float) thrustVel.f_82479_),
                Mth.m_14179_(0.55f, (float) cur.f_82480_, (float) thrustVel.f_82480_),
                Mth.m_14179_(0.55f, (float) cur.f_82481_, (float) thrustVel.f_82481_));

        // Пикирование тянет дрона немного вниз.
        if (diveFactor > 0.1f) velocity = velocity.m_82520_(0, -0.02 * diveFactor, 0);

        // Example for the stall branch: at speed 0.2 the extra sink is 0.01 * (1 - 0.5) = 0.005
        // blocks per call.
        if (throttle < 0.05f) {
            // Без газа — сопротивление и снижение.
            velocity = velocity.m_82542_(0.992, 0.995, 0.992);
            velocity = velocity.m_82520_(0, -0.015, 0);
        } else if (this.currentSpeed < 0.4f) {
            // Ниже скорости сваливания дрон проседает тем сильнее, чем медленнее летит.
            velocity = velocity.m_82520_(0, -0.01 * (1.0 - this.currentSpeed / 0.4), 0);
        }

        this.m_20256_(velocity);
        this.m_6478_(net.minecraft.world.entity.MoverType.SELF, this.m_20184_());

        // Because speed is re-derived from after, a move shortened by blocks also lowers
        // currentSpeed, which then feeds the impact check below.
        Vec3 after = this.m_20184_();
        // currentSpeed берём из фактической скорости после движения.
        this.currentSpeed = (float)(after.m_82553_() / 0.18);
        // Потолок скорости: при пикировании выше, в обычном полёте — MaxSpeed * 1.15.
        if (diveFactor > 0.08f) {
            float targetSpeedCap = getMaxSpeed() * 2.2f;
            if (this.currentSpeed > targetSpeedCap) this.currentSpeed = targetSpeedCap;
        }
        if (diveFactor <= 0.08f) {
            this.currentSpeed = Mth.m_14036_(this.currentSpeed, 0f, getMaxSpeed() * 1.15f);
        }

        // prevMotion and lastMotion shift here so preserveInertiaOnDamage can pick the faster of
        // the last two flight moves.
        this.prevMotion = this.lastMotion;
        this.lastMotion = after;

        // An impact counts when any flag folded into hit is set and either speed exceeds 0.15 or
        // the blended velocity's squared length exceeds 0.02 (about 0.14 blocks per call). During
        // launch grace nothing triggers.
        if (this.launchGraceTicks <= 0) {
            boolean hit = this.f_19862_ || this.f_19863_ || this.m_20096_();
            if (hit && (this.currentSpeed > 0.15f || velocity.m_82556_() > 0.02)) {
                this.onCrashImpact();
            }
        }

        // Bank decays by 12% per call once it is above 0.3 degrees, so a turn's roll fades after
        // steering stops.
        if (Math.abs(this.getBank()) > 0.3f) {
            this.setBank(this.getBank() * 0.88f);
        }
        // These inputs are cleared on each call, as applyControlInput also does.
        this.pitchInput = 0.0f;
        this.yawInput = 0.0f;
    }

    /**
     * Drives a falling drone. m_20242_ is set true so only the gravity applied below acts. Motion
     * is kept, the nose pitches down, and bank turns toward the roll direction until a hit calls
     * onCrashImpact.
     */
    protected void tickCrashing() {
        this.crashTicks++;
        this.m_20242_(true);
        this.f_19812_ = true;
        Vec3 m = this.m_20184_();

        // Первые 12 тиков сохраняем скорость, которая была до повреждения,
        // чтобы обломок не тормозил в воздухе.
        if (this.crashTicks <= 12) {
            // The remembered motion replaces the current one only when it is larger, so a crash
            // that starts at speed does not slow down during the first 12 calls.
            Vec3 inherit = this.prevMotion.m_82556_() > this.lastMotion.m_82556_() ? this.prevMotion : this.lastMotion;
            // Если сохранённая скорость почти нулевая, а currentSpeed ещё высокий —
            // берём направление взгляда.
            if (inherit.m_82556_() < 0.008 && this.currentSpeed > 0.05f) {
                inherit = this.m_20154_().m_82490_(Math.max(0.15, this.currentSpeed * 0.18));
            }
            if (inherit.m_82556_() > m.m_82556_()) m = inherit;
        }

        // Первые 80 тиков — почти без торможения и со слабой гравитацией,
        // после — торможение и гравитация сильнее.
        double horizDrag = (this.crashTicks <= 80) ? 0.9995 : 0.998;
        // Example: from rest, vertical speed grows by 0.012 per call and reaches -0.96 after 80
        // calls; after that it grows by 0.035 per call until it hits the -1.2 cap.
        double gravity = (this.crashTicks <= 80) ? 0.012 : 0.035;
        m = new Vec3(m.f_82479_ * horizDrag, m.f_82480_, m.f_82481_ * horizDrag);
        m = m.m_82520_(0, -gravity, 0);
        // Ограничиваем скорость падения.
        if (m.f_82480_ < -1.2) m = new Vec3(m.f_82479_, -1.2, m.f_82481_);
        // currentSpeed — по горизонтальной составляющей скорости.
        this.currentSpeed = Math.max(0, (float)(Math.sqrt(m.f_82479_ * m.f_82479_ + m.f_82481_ * m.f_82481_) / 0.18));
        // Nose-down rate is 0.6 degrees per call. With a wing missing and no engine it is 1.1;
        // with both wings but no engine it is 1.0 + 0.5 = 1.5. Pitch stops at 80, so at 0.6 a
        // level drone takes about 134 calls to get there.
        float pitchPerTick = 0.6f;
        float rollDir = this.getCrashRollDirection();
        if (rollDir != 0.0f) {
            // Bank moves 12% of the way toward ±55 on each call; from 0 with rollDir -1, the first
            // call gives -6.6.
            this.setBank(Mth.m_14179_(0.12f, this.getBank(), rollDir * 55.0f));
        } else if (!this.hasEngine()) {
            pitchPerTick = 1.0f;
        }
        if (!this.hasEngine()) {
            pitchPerTick += 0.50f;  // без двигателя нос опускается быстрее
        }
        this.m_146926_(Mth.m_14036_(this.m_146909_() + pitchPerTick, -80.0f, 80.0f));

        this.m_20256_(m);
        this.m_6478_(net.minecraft.world.entity.MoverType.SELF, this.m_20184_());
        // Both history vectors take this call's result, so from the second crash call on, the
        // inheritance check above compares against the crash's own motion.
        this.lastMotion = this.m_20184_();
        this.prevMotion = this.lastMotion;

        // Any ground or collision flag after the move ends the fall; unlike tickFlying, there is
        // no speed threshold or grace period here.
        if (this.m_20096_() || this.f_19862_ || this.f_19863_) {
            this.onCrashImpact();
        }
    }

    /**
     * Сохраняет импульс при потере крыла, двигателя или топлива: дрон продолжает
     * лететь с наибольшей из двух последних скоростей, слегка замедляясь.
     */
    protected void preserveInertiaOnDamage() {
        Vec3 inherit = this.prevMotion.m_82556_() > this.lastMotion.m_82556_() ? this.prevMotion : this.lastMotion;
        // Если сохранённой скорости нет — берём текущую, а затем направление взгляда.
        if (inherit.m_82556_() < 0.01) {
            inherit = this.m_20184_();
        }
        if (inherit.m_82556_() < 0.01) {
            inherit = this.m_20154_().m_82490_(Math.max(0.2, this.currentSpeed * 0.18));
        }
        // Example: an inherited motion of length 0.9 is stored as 0.891, and currentSpeed becomes
        // at least 0.9 / 0.18 = 5. Resetting crashTicks gives tickCrashing its full 12-call
        // momentum window.
        this.m_20334_(inherit.f_82479_ * 0.99, inherit.f_82480_ * 0.99, inherit.f_82481_ * 0.99);
        this.f_19812_ = true;
        this.crashTicks = 0;
        // Восстанавливаем currentSpeed из inherit.
        this.currentSpeed = Math.max(this.currentSpeed, (float)(inherit.m_82553_() / 0.18));
    }

    /**
     * Runs only on the server side. Once explode has set DESTROYED, the second check rejects any
     * further impacts.
     */
    protected void onCrashImpact() {
        if (this.m_9236_().f_46443_) return;
        if (this.getDroneState() == DroneState.DESTROYED) return;

        // Дрон уже лежит на земле почти без скорости — удар не считаем.
        if (this.getDroneState() == DroneState.GROUND && this.currentSpeed < 0.05f) {
            return;
        }

        DroneState s = this.getDroneState();
        // Impact strength adds the real motion length to the airspeed in blocks per call. For
        // example, motion 0.3 and speed 2 give 0.3 + 0.36 = 0.66, so a GROUND or ARMED drone
        // explodes.
        double motion = this.m_20184_().m_82553_() + this.currentSpeed * 0.18;

        if (s == DroneState.FLYING || s == DroneState.CRASHING) {
            // В воздухе удар = взрыв.
            this.explode();
            return;
        }

        // На земле: сильный удар — взрыв, иначе 70% — обломок, 30% — взрыв.
        if (motion > 0.6) {
            this.explode();
            return;
        }
        if (this.f_19796_.m_188501_() < 0.7f) {
            this.becomeWreck();
        } else {
            this.explode();
        }
    }

    /**
     * Превращает дрон в неподвижный обломок на земле: тяга и скорость обнуляются,
     * хитбоксы частей удаляются.
     */
    protected void becomeWreck() {
        this.setThrottle(0f);
        this.currentSpeed = 0f;
        this.setBank(0f);
        this.setFrozen(false);
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(false);
        // setDroneState(GROUND) runs after motion is zeroed, which leaves m_20242_ false and hands
        // the drone to tickGround with gravity.
        this.setDroneState(DroneState.GROUND);
        for (ShahedHitboxPart h : hitboxParts) {
            if (h != null && !h.m_213877_()) h.m_146870_();
        }
        hitboxParts.clear();
        // Clearing the flag lets a later tryLaunch or onAddedToWorld spawn a fresh set of
        // hitboxes.
        hitboxesSpawned = false;
    }

    /**
     * VehicleEntity's handling is not called here. Client calls, destroyed drones and non-positive
     * amounts are rejected; the rest is mapped to one PartHit by ModularDamageSystem.resolve and
     * applied by hurtPart.
     */
    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (this.m_9236_().f_46443_) return false;
        if (this.getDroneState() == DroneState.DESTROYED) return false;
        if (amount <= 0f) return false;
        PartHit part = ModularDamageSystem.resolve(this, source);
        return this.hurtPart(part, source, amount);
    }

    @Override
    public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) {
        // Returns false for every source.
        return false;
    }

    /**
     * Server-side only; spawns a loose ShahedPartEntity at the lost part's position, rotated by
     * the drone's yaw.
     */
    protected void spawnDetachedPart(ShahedPartEntity.PartType type) {
        if (this.m_9236_().f_46443_) return;
        // Смещение отлетающей части относительно дрона, повёрнутое по его курсу.
        double localX = 0, localY = 0.2, localZ = 0;
        if (type == ShahedPartEntity.PartType.LEFT_WING) localX = 1.15;
        else if (type == ShahedPartEntity.PartType.RIGHT_WING) localX = -1.15;
        else if (type == ShahedPartEntity.PartType.ENGINE) localZ = 1.1;
        // Example: at yaw 0 the left wing spawns 1.15 blocks along +X. At yaw 90, rad is -π/2, so
        // the same offset becomes wx 0, wz -1.15, and an engine offset of 1.1 on Z becomes wx 1.1.
        float rad = (float) Math.toRadians(-this.m_146908_());
        double wx = localX * Math.cos(rad) - localZ * Math.sin(rad);
        double wz = localX * Math.sin(rad) + localZ * Math.cos(rad);
        ShahedPartEntity part =
                new ShahedPartEntity(
                        com.yourname.shahedwarfare.registry.ModEntities.SHAHED_PART.get(),
                        this.m_9236_());
        part.setPartType(type);
        part.m_7678_(this.m_20185_() + wx,
                this.m_20186_() + localY,
                this.m_20189_() + wz,
                this.m_146908_(),
                this.m_146909_());
        // Часть наследует скорость дрона с небольшим толчком в сторону.
        Vec3 base = this.m_20184_();
        // The fallbacks keep the part moving if the drone is momentarily still: first lastMotion,
        // then the look direction at max(0.1, speed * 0.18).
        if (base.m_82556_() < 0.0001) base = this.lastMotion;
        if (base.m_82556_() < 0.0001) base = this.m_20154_().m_82490_(Math.max(0.1, this.currentSpeed * 0.18));
        // The sideways kick is 4% of the offset, for example 0.046 for a wing, and the part keeps
        // 85% of the vertical motion.
        part.m_20334_(base.f_82479_ + wx * 0.04, base.f_82480_ * 0.85, base.f_82481_ + wz * 0.04);
        part.f_19812_ = true;
        this.m_9236_().m_7967_(part);
    }

    /**
     * Hitboxes go first, and the state becomes DESTROYED before the blast, so any damage that
     * reaches the drone afterwards is rejected by m_6469_ and hurtPart.
     */
    public void explode() {
        if (this.m_9236_().f_46443_) return;
        for (ShahedHitboxPart h : hitboxParts) {
            if (h != null && !h.m_213877_()) h.m_146870_();
        }
        hitboxParts.clear();
        this.setDroneState(DroneState.DESTROYED);
        // The ServerLevel cast relies on the client-side return at the top of this method.
        ShahedExplosion.create(
                (net.minecraft.server.level.ServerLevel) this.m_9236_(),
                this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                this.getExplosionPower(), false);
        this.m_146870_();
    }

    /**
     * Pilot input. Angles are ignored while autopilot runs, but throttle is always applied, so a
     * pilot can change the speed of an autopilot flight. Pitch is limited to ±55 degrees.
     */
    public void applyControlInput(float pitch, float yaw, float throttle) {
        // Пилот задаёт желаемые углы, только пока автопилот выключен.
        // Поворот к ним идёт плавно в applyTurnTowardDesired.
        if (!this.autopilot) {
            this.desiredYaw = yaw;
            this.desiredPitch = Mth.m_14036_(pitch, -55f, 55f);
            this.hasDesiredAttitude = true;
        }
        this.pitchInput = 0.0f;
        this.yawInput = 0.0f;
        this.setThrottle(Mth.m_14036_(throttle, 0.0f, 1.0f));
    }

    /**
     * Переключает дрона в режим автопилота и задаёт цель. Дрон сам поворачивает
     * к точке, держит крейсерскую высоту и у цели переходит в пикирование.
     */
    public void setStrikeTarget(double x, double y, double z) {
        setStrikeTarget(x, y, z, this.apCruiseAltitude, this.terrainFollowingEnabled);
    }

    /**
     * This also sets hasDesiredAttitude so turning starts at once. terrainFollowing is dropped for
     * anything that is not a LutikEntity.
     */
    public void setStrikeTarget(double x, double y, double z, double cruiseAltitude, boolean terrainFollowing) {
        this.apTargetX = x;
        this.apTargetY = y;
        this.apTargetZ = z;
        this.apHasTarget = true;
        this.autopilot = true;
        // Example: a cruiseAltitude of 500 in a level reporting 320 from m_151558_ is stored as
        // 312.
        this.apCruiseAltitude = Mth.m_14008_(cruiseAltitude, this.m_9236_().m_141937_() + 8.0, this.m_9236_().m_151558_() - 8.0);
        this.terrainFollowingEnabled = (this instanceof LutikEntity) && terrainFollowing;
        this.hasDesiredAttitude = true;
        // Если газ низкий — автопилот сам его добавляет.
        if (this.getThrottle() < 0.35f) this.setThrottle(0.7f);
    }

    public double getStrikeTargetX() { return this.apTargetX; }
    public double getStrikeTargetY() { return this.apTargetY; }
    public double getStrikeTargetZ() { return this.apTargetZ; }
    public boolean hasStrikeTarget() { return this.apHasTarget; }
    public double getCruiseAltitude() { return this.apCruiseAltitude; }
    public boolean isTerrainFollowingEnabled() { return this.terrainFollowingEnabled; }

    /**
     * The stored target and desired angles stay as they are, so manual steering resumes from the
     * last desiredYaw and desiredPitch the autopilot wrote.
     */
    public void clearAutopilot() {
        this.autopilot = false;
        this.apHasTarget = false;
    }

    public boolean isAutopilot() { return this.autopilot; }

    /**
     * Поворачивает дрона к desiredYaw/desiredPitch с ограничением шага за тик,
     * растущим со скоростью полёта. В автопилоте углы пересчитываются к цели,
     * а вблизи неё дрон подрывается.
     */
    protected void applyTurnTowardDesired() {
        // With no pilot input yet and autopilot off, the attitude is left untouched.
        if (!this.hasDesiredAttitude && !this.autopilot) return;

        // В автопилоте обновляем desiredYaw/desiredPitch к актуальной цели каждый тик.
        float wantYaw = this.desiredYaw;
        float wantPitch = this.desiredPitch;
        if (this.autopilot && this.apHasTarget) {
            double dx = this.apTargetX - this.m_20185_();
            double dz = this.apTargetZ - this.m_20189_();
            // Example: a target straight along +Z (dx 0, dz 10) gives 90 - 90 = 0 degrees of yaw.
            wantYaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90f;

            double horiz = Math.sqrt(dx * dx + dz * dz);
            double routeAltitude = this.terrainFollowingEnabled && this instanceof LutikEntity
                    ? getTerrainFollowingAltitude(wantYaw)
                    : this.apCruiseAltitude;
            // The dive begins at a horizontal distance of speed * 14, held to 36..80 blocks. For
            // example, speed 4 gives 56, so at 28 blocks diveProgress is 0.5 and the wanted
            // altitude is halfway between the route altitude and the target's Y.
            double diveStart = Mth.m_14008_(this.currentSpeed * 14.0, 36.0, 80.0);
            double diveProgress = Mth.m_14008_(1.0 - horiz / diveStart, 0.0, 1.0);

            double targetAltitude = Mth.m_14139_(diveProgress, routeAltitude, this.apTargetY);
            double dy = targetAltitude - this.m_20186_();
            // Negative pitch raises the nose, matching the -8 launch pitch in tryLaunch, so a
            // target above produces a climb. The result is limited to 45 degrees up and 25 down.
            wantPitch = (float)(Mth.m_14136_(-dy, Math.max(0.1, horiz)) * (180.0 / Math.PI));
            wantPitch = Mth.m_14036_(wantPitch, -45f, 25f);
            // Terrain is avoided on the way only: in the dive the drone must come down to the target.
            if (diveProgress <= 0.0) wantPitch = applyTerrainAvoidance(wantPitch, wantYaw);

            // Within 4 blocks horizontally and 6 vertically, the nose is pushed 15 degrees further
            // down for the final approach; inside 1.5 blocks the drone explodes and steering
            // stops.
            double targetDy = this.apTargetY - this.m_20186_();
            if (horiz < 4.0 && Math.abs(targetDy) < 6.0) {
                wantPitch = Mth.m_14036_(wantPitch + 15f, -55f, 40f);
            }
            if (horiz < 1.5) {
                this.explode();
                return;
            }

            this.desiredYaw = wantYaw;
            this.desiredPitch = wantPitch;
        }

        // Максимальный шаг поворота за тик растёт с долей от максимальной скорости.
        float dYaw = Mth.m_14177_(wantYaw - this.m_146908_());
        float dPitch = wantPitch - this.m_146909_();
        float speedNorm = Mth.m_14036_(this.currentSpeed / Math.max(0.01f, this.getMaxSpeed()), 0f, 1f);
        // Example: at full speed the step is 3.15 degrees of yaw and 2.6 of pitch per call; at
        // rest it is 0.35 and 0.40, so a 90-degree heading change from standstill takes about 258
        // calls.
        float maxYawStep = 0.35f + speedNorm * 2.8f;
        float maxPitchStep = 0.40f + speedNorm * 2.2f;
        float yawStep = Mth.m_14036_(dYaw, -maxYawStep, maxYawStep);
        float pitchStep = Mth.m_14036_(dPitch, -maxPitchStep, maxPitchStep);

        float newYaw = this.m_146908_() + yawStep;
        float newPitch = Mth.m_14036_(this.m_146909_() + pitchStep, -55f, 55f);
        this.m_146922_(newYaw);
        this.m_146926_(newPitch);
        this.f_19859_ = newYaw - yawStep;
        this.f_19860_ = newPitch - pitchStep;

        // Bank follows the yaw step: a 3.15-degree step aims at 25.2 degrees of bank, and bank
        // moves 18% of the way there on each call, so from 0 the first call gives about 4.5.
        float targetBank = Mth.m_14036_(yawStep * 8f, -40f, 40f);
        this.setBank(Mth.m_14179_(0.18f, this.getBank(), targetBank));
    }

    /**
     * Samples the ground getTerrainLookAhead blocks ahead along the given yaw and forces a climb
     * when the drone is less than getTerrainClearance above it. Only called before the dive
     * starts.
     */
    protected float applyTerrainAvoidance(float pitch, float yaw) {
        if (this.m_9236_().f_46443_) return pitch;
        if (this instanceof LutikEntity && !this.terrainFollowingEnabled) return pitch;
        float yawRad = yaw * (float)(Math.PI / 180.0);
        double look = this.getTerrainLookAhead();
        // Yaw 0 points along +Z here, which matches the yaw derived from atan2 in
        // applyTurnTowardDesired.
        double fx = -Math.sin(yawRad) * look;
        double fz = Math.cos(yawRad) * look;
        int groundX = Mth.m_14107_(this.m_20185_() + fx);
        int groundZ = Mth.m_14107_(this.m_20189_() + fz);
        int groundY = this.m_9236_().m_6924_(
                net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, groundX, groundZ);
        double clearance = this.m_20186_() - groundY;
        double minClearance = this.getTerrainClearance();
        // Example with the defaults 12 and 6: ground 2 blocks below gives a climb of (6 - 2) * 2.5
        // = 10 and a final pitch of at most -15, while a pitch already steeper than that is kept.
        // The climb term tops out at 25, so the forced pitch is never steeper than -30.
        if (clearance < minClearance) {
            float climb = (float) Mth.m_14008_((minClearance - clearance) * 2.5, 0.0, 25.0);
            pitch = Math.min(pitch, -climb);
            pitch = Mth.m_14036_(-climb - 5.0f, -55f, pitch);
        }
        return pitch;
    }

    /**
     * Route altitude for terrain following is the highest ground under the drone, halfway out and
     * at the full look-ahead (at least 12 blocks), plus the clearance. For example, heights 64, 70
     * and 67 give 76 with the default 6. Client calls fall back to the cruise altitude.
     */
    private double getTerrainFollowingAltitude(float yaw) {
        if (this.m_9236_().f_46443_) return this.apCruiseAltitude;
        float yawRad = yaw * (float)(Math.PI / 180.0);
        double dx = -Math.sin(yawRad);
        double dz = Math.cos(yawRad);
        double look = Math.max(12.0, this.getTerrainLookAhead());

        int here = terrainHeightAt(this.m_20185_(), this.m_20189_());
        int near = terrainHeightAt(
                this.m_20185_() + dx * look * 0.5,
                this.m_20189_() + dz * look * 0.5);
        int ahead = terrainHeightAt(
                this.m_20185_() + dx * look,
                this.m_20189_() + dz * look);

        double terrain = Math.max(here, Math.max(near, ahead));
        return terrain + this.getTerrainClearance();
    }

    /**
     * Reads the top of the MOTION_BLOCKING heightmap at the floored coordinates.
     */
    private int terrainHeightAt(double x, double z) {
        return this.m_9236_().m_6924_(
                net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                Mth.m_14107_(x),
                Mth.m_14107_(z));
    }

    /**
     * Default look-ahead and clearance in blocks; overriding either changes both terrain avoidance
     * and terrain following.
     */
    protected float getTerrainLookAhead() {
        return 12.0f;
    }

    protected float getTerrainClearance() {
        return 6.0f;
    }

    /**
     * Сбрасывает дрон в заводское состояние: бак пуст, газ на нуле, все части на месте.
     * Не летящий дрон возвращается в GROUND.
     */
    public void resetToFactoryDefaults() {
        // The tank empties to 0 here, so a freshly placed drone needs refuelling before
        // tryLaunch's check for more than 5 fuel passes.
        this.setFuel(0f);
        this.setThrottle(0f);
        this.setLeftWing(true);
        this.setRightWing(true);
        this.setEngine(true);
        this.setBank(0f);
        this.setFrozen(false);
        this.currentSpeed = 0f;
        this.launchGraceTicks = 0;
        this.lastMotion = Vec3.f_82478_;
        this.prevMotion = Vec3.f_82478_;
        // A flying or crashing drone keeps its state, so a reset never drops it out of the air.
        if (this.getDroneState() != DroneState.FLYING && this.getDroneState() != DroneState.CRASHING) {
            this.setDroneState(DroneState.GROUND);
        }
    }

    /**
     * Runs on both sides; only the server resets the drone and spawns hitboxes.
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (!this.m_9236_().f_46443_) {
            // Только первый спавн (tickCount < 2). При подгрузке чанка с готовым
            // дроном НЕ трогаем его состояние — иначе заправленный дрон снова обнулится.
            if (this.getDroneState() == DroneState.GROUND && this.f_19797_ < 2) {
                this.resetToFactoryDefaults();
            }
            // Called on every server-side add; the hitboxesSpawned flag keeps a second call from
            // spawning duplicates.
            this.spawnHitboxes();
        }
    }

    protected void spawnHitboxes() {
        // Отдельные хитбоксы частей создаются один раз и только на сервере.
        if (this.hitboxesSpawned || this.m_9236_().f_46443_) { return; }
        this.hitboxesSpawned = true;
        // Offsets are local to the drone and are interpreted by ShahedHitboxPart.setup. BODY hits
        // change nothing in hurtPart, while a WARHEAD hit detonates.
        addHitbox(PartHit.LEFT_WING, 1.5f, 0.9f, 0.62f, new Vec3(0.9, 0.094, 0.94));
        addHitbox(PartHit.RIGHT_WING, 1.5f, 0.9f, 0.62f, new Vec3(-0.9, -0.063, 0.94));
        addHitbox(PartHit.ENGINE, 0.55f, 0.82f, 0.62f, new Vec3(0, 0.063, 1.75));
        // Корпус — три хитбокса вдоль фюзеляжа.
        addHitbox(PartHit.BODY, 0.52f, 0.66f, 0.54f, new Vec3(0, 0.063, -0.18));
        addHitbox(PartHit.BODY, 0.52f, 0.66f, 0.54f, new Vec3(0, 0.063, 0.48));
        addHitbox(PartHit.BODY, 0.52f, 0.66f, 0.54f, new Vec3(0, 0.063, 1.1));
        addHitbox(PartHit.WARHEAD, 0.52f, 1.0f, 0.54f, new Vec3(0, 0.063, -1.0));
    }

    /**
     * Each hitbox is added to the level and remembered, so explode and becomeWreck can remove it
     * later.
     */
    private void addHitbox(PartHit part, float width, float depth, float height, Vec3 offset) {
        ShahedHitboxPart entity = new ShahedHitboxPart(com.yourname.shahedwarfare.registry.ModEntities.SHAHED_HITBOX.get(), this.m_9236_());
        entity.setup(this, part, width, depth, height, offset);
        this.m_9236_().m_7967_(entity);
        hitboxParts.add(entity);
    }

    /**
     * Returns false only on the client, for a destroyed drone, or when the hit part is already
     * gone. The wings and the engine each break once; other BODY hits report success without
     * changing anything.
     */
    public boolean hurtPart(PartHit part, net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || this.getDroneState() == DroneState.DESTROYED) return false;
        switch (part) {
            case LEFT_WING -> {
                if (!this.hasLeftWing()) return false;
                this.setLeftWing(false);
                spawnDetachedPart(ShahedPartEntity.PartType.LEFT_WING);
                // Потеря крыла в полёте — дрон падает, сохраняя импульс.
                if (this.getDroneState() == DroneState.FLYING) {
                    this.preserveInertiaOnDamage();
                    this.setDroneState(DroneState.CRASHING);
                }
                return true;
            }
            case RIGHT_WING -> {
                if (!this.hasRightWing()) return false;
                this.setRightWing(false);
                spawnDetachedPart(ShahedPartEntity.PartType.RIGHT_WING);
                if (this.getDroneState() == DroneState.FLYING) {
                    this.preserveInertiaOnDamage();
                    this.setDroneState(DroneState.CRASHING);
                }
                return true;
            }
            case ENGINE -> {
                if (!this.hasEngine()) return false;
                this.setEngine(false);
                this.setThrottle(0f);
                if (this.getDroneState() == DroneState.FLYING) {
                    this.preserveInertiaOnDamage();
                    this.setDroneState(DroneState.CRASHING);
                }
                return true;
            }
            // Any warhead hit detonates, whatever the amount or state, apart from the DESTROYED
            // check above.
            case WARHEAD -> { this.explode(); return true; }
            default -> {
                return true;
            }
        }
    }

    /**
     * Включает ускоренный разгон от рельса/катапульты на заданное число тиков.
     */
    public void activateRailBoost(int ticks) {
        // tickFlying multiplies acceleration by 2.2 until m_8119_ counts this down to 0; a new
        // call replaces the remaining ticks rather than adding to them.
        this.railBoostTicks = ticks;
    }

    public boolean isRailLocked() { return this.f_19804_.m_135370_(DATA_RAIL_LOCKED); }
    /**
     * Locking sets m_20242_ and zeroes motion; unlocking sets m_20242_ false without touching
     * motion.
     */
    public void setRailLocked(boolean value) {
        this.f_19804_.m_135381_(DATA_RAIL_LOCKED, value);
        this.m_20242_(value);
        if (value) {
            this.m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * Launches only from GROUND or ARMED with more than 5 fuel and all three parts intact;
     * otherwise it returns false and changes nothing.
     */
    public boolean tryLaunch(@Nullable Player player) {
        if (this.getDroneState() != DroneState.GROUND && this.getDroneState() != DroneState.ARMED) return false;
        if (this.getFuel() <= 5.0f || !this.hasEngine() || !this.hasLeftWing() || !this.hasRightWing()) {
            return false;
        }
        this.setDroneState(DroneState.FLYING);
        // A manual launch starts at zero throttle, so the pilot must add throttle through
        // applyControlInput; an autopilot launch with a target keeps at least 0.7.
        this.setThrottle(this.autopilot && this.apHasTarget ? Math.max(this.getThrottle(), 0.7f) : 0.0f);
        this.currentSpeed = 0.0f;
        // Первые 40 тиков столкновения не приводят к взрыву.
        this.launchGraceTicks = 40;
        this.desiredYaw = this.m_146908_();
        this.desiredPitch = -8f;  // мягко вверх для взлёта
        this.hasDesiredAttitude = true;
        this.m_146926_(-8f);
        // The initial push is 0.08 blocks per call upward, plus 0.08 times the horizontal parts of
        // look.
        Vec3 look = this.m_20154_();
        // Толчок вперёд и вверх при старте.
        this.m_20334_(look.f_82479_ * 0.08, 0.08, look.f_82481_ * 0.08);
        // Поднимаем на 0.25 блока, чтобы не застрять в пусковой платформе.
        this.m_6034_(this.m_20185_(), this.m_20186_() + 0.25, this.m_20189_());
        this.f_19812_ = true;
        // Hitboxes are spawned here too; the flag makes this do nothing when onAddedToWorld
        // already spawned them.
        this.spawnHitboxes();
        return true;
    }

    /**
     * Tuning hooks for subclasses: max speed scales every speed cap and turn rate, max fuel bounds
     * setFuel, consumption is burned on each flying call scaled by throttle, and explosion power
     * is passed to ShahedExplosion.
     */
    protected abstract float getMaxSpeed();
    public float getMaxSpeedPublic() { return this.getMaxSpeed(); }
    protected abstract float getMaxFuel();
    public float getMaxFuelPublic() { return this.getMaxFuel(); }
    public float getCurrentSpeed() { return this.currentSpeed; }
    protected abstract float getFuelConsumption();
    protected abstract float getYawSensitivity();
    protected abstract float getPitchSensitivity();
    protected abstract float getExplosionPower();

    /**
     * Restores state through the setters, so synced values update and fuel and throttle are
     * limited again; fuel is clamped against the subclass's getMaxFuel.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A loaded drone is not a first spawn, so onAddedToWorld keeps the state read here.
        this.f_19797_ = Math.max(this.f_19797_, 2);
        // setDroneState runs before setRailLocked, so the m_20242_ value left after loading comes
        // from the saved lock flag.
        this.setDroneState(DroneState.values()[tag.m_128451_("DroneState")]);
        this.setRailLocked(tag.m_128471_("RailLocked"));
        this.setFuel(tag.m_128457_("Fuel"));
        this.setLeftWing(tag.m_128471_("LeftWing"));
        this.setRightWing(tag.m_128471_("RightWing"));
        this.setEngine(tag.m_128471_("Engine"));
        this.setThrottle(tag.m_128457_("Throttle"));
        this.currentSpeed = tag.m_128457_("CurrentSpeed");
        this.apHasTarget = tag.m_128471_("StrikeHasTarget");
        // Autopilot is restored only when a target was also saved. Coordinates are read only if
        // present, matching m_7380_, which writes them only when there is a target.
        this.autopilot = tag.m_128471_("StrikeAutopilot") && this.apHasTarget;
        if (tag.m_128441_("StrikeTargetX")) this.apTargetX = tag.m_128459_("StrikeTargetX");
        if (tag.m_128441_("StrikeTargetY")) this.apTargetY = tag.m_128459_("StrikeTargetY");
        if (tag.m_128441_("StrikeTargetZ")) this.apTargetZ = tag.m_128459_("StrikeTargetZ");
        // A missing cruise altitude falls back to 100, and a saved one is limited again to the
        // current level's range.
        this.apCruiseAltitude = tag.m_128441_("StrikeCruiseAltitude")
                ? Mth.m_14008_(tag.m_128459_("StrikeCruiseAltitude"), this.m_9236_().m_141937_() + 8.0, this.m_9236_().m_151558_() - 8.0)
                : 100.0f;
        this.terrainFollowingEnabled = (this instanceof LutikEntity) && tag.m_128471_("TerrainFollowing");
    }

    /**
     * Writes every key that m_7378_ reads; the two methods must be changed together.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("DroneState", this.getDroneState().ordinal());
        tag.m_128379_("RailLocked", this.isRailLocked());
        tag.m_128350_("Fuel", this.getFuel());
        tag.m_128379_("LeftWing", this.hasLeftWing());
        tag.m_128379_("RightWing", this.hasRightWing());
        tag.m_128379_("Engine", this.hasEngine());
        tag.m_128350_("Throttle", this.getThrottle());
        tag.m_128350_("CurrentSpeed", this.currentSpeed);
        tag.m_128379_("StrikeHasTarget", this.apHasTarget);
        tag.m_128379_("StrikeAutopilot", this.autopilot);
        if (this.apHasTarget) {
            tag.m_128347_("StrikeTargetX", this.apTargetX);
            tag.m_128347_("StrikeTargetY", this.apTargetY);
            tag.m_128347_("StrikeTargetZ", this.apTargetZ);
        }
        tag.m_128347_("StrikeCruiseAltitude", this.apCruiseAltitude);
        tag.m_128379_("TerrainFollowing", this.terrainFollowingEnabled);
    }

    public void travel() {}

    /**
     * Maintain a small rolling set of forced chunks around the drone. Server-only.
     *
     * <p>Forces a 3×3 ring around the drone's current chunk plus one chunk 40 blocks
     * ahead along its heading, while it is armed, flying or crashing. The set is
     * recomputed every 10 ticks or when the drone changes chunk.
     */
    private void tickForceChunks() {
        if (this.m_9236_().f_46443_) return;
        if (!(this.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl)) return;

        DroneState s = this.getDroneState();
        if (s != DroneState.FLYING && s != DroneState.CRASHING && s != DroneState.ARMED) {
            releaseForcedChunks(sl);
            return;
        }

        net.minecraft.world.level.ChunkPos now = this.m_146902_();
        // The countdown is pre-decremented: after a refresh sets it to 10, the next nine calls
        // skip and the tenth recomputes, unless the drone changes chunk first.
        if (--chunkTicketRefreshTicks > 0 && lastForcedChunk != null && lastForcedChunk.equals(now)) {
            return;
        }
        chunkTicketRefreshTicks = 10;

        // 3x3 ring (9 chunks) around the drone.
        java.util.Set<net.minecraft.world.level.ChunkPos> desired = new java.util.HashSet<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                desired.add(new net.minecraft.world.level.ChunkPos(now.f_45578_ + dx, now.f_45579_ + dz));
            }
        }
        // Plus the chunk 40 blocks ahead along the drone's horizontal heading.
        Vec3 vel = this.m_20184_();
        // With no motion, the look direction picks the chunk ahead. A purely vertical heading adds
        // no chunk ahead and leaves only the 9-chunk ring.
        if (vel.m_82556_() < 1.0e-6) vel = this.m_20154_();
        double hl = Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
        if (hl > 1.0e-6) {
            int wx = Mth.m_14107_(this.m_20185_() + vel.f_82479_ / hl * 40.0);
            int wz = Mth.m_14107_(this.m_20189_() + vel.f_82481_ / hl * 40.0);
            // Example: at x 100 moving along +X the point ahead is 140, in chunk 140 >> 4 = 8, one
            // beyond the ring 5..7 around chunk 6. The arithmetic shift also floors negative
            // coordinates, for example -1 >> 4 = -1.
            desired.add(new net.minecraft.world.level.ChunkPos(wx >> 4, wz >> 4));
        }

        // Register NEW tickets and drop OLD ones.
        for (net.minecraft.world.level.ChunkPos pos : desired) {
            if (!forcedChunks.contains(pos)) {
                net.minecraftforge.common.world.ForgeChunkManager.forceChunk(sl, "shahedwarfare", this, pos.f_45578_, pos.f_45579_, true, true);
                forcedChunks.add(pos);
            }
        }
        java.util.Iterator<net.minecraft.world.level.ChunkPos> it = forcedChunks.iterator();
        while (it.hasNext()) {
            net.minecraft.world.level.ChunkPos pos = it.next();
            if (!desired.contains(pos)) {
                net.minecraftforge.common.world.ForgeChunkManager.forceChunk(sl, "shahedwarfare", this, pos.f_45578_, pos.f_45579_, false, true);
                it.remove();
            }
        }
        lastForcedChunk = now;
    }

    /**
     * Unforces every chunk this drone holds and resets the refresh state, so the next armed or
     * flying call recomputes at once.
     */
    private void releaseForcedChunks(net.minecraft.server.level.ServerLevel sl) {
        for (net.minecraft.world.level.ChunkPos pos : forcedChunks) {
            net.minecraftforge.common.world.ForgeChunkManager.forceChunk(sl, "shahedwarfare", this, pos.f_45578_, pos.f_45579_, false, true);
        }
        forcedChunks.clear();
        lastForcedChunk = null;
        chunkTicketRefreshTicks = 0;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Chunk tickets are released before removal proceeds, whatever the removal reason.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
            releaseForcedChunks(sl);
        }
        super.m_142687_(reason);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches instantly. The propeller loop plays while the drone is
        // flying with an engine and either throttle above 0.02 or speed above 0.05; otherwise the
        // idle loop plays.
        controllers.add(new AnimationController<>(this, "propeller_controller", 0, state -> {
            DroneState s = this.getDroneState();
            if (s == DroneState.FLYING && hasEngine() && (this.getThrottle() > 0.02f || this.currentSpeed > 0.05f)) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.shaded.propeller"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.shaded.idle"));
        }));
    }

    protected abstract String getAnimationPrefix();

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * True until the drone is removed or destroyed; m_5829_ returns the same value.
     */
    @Override
    public boolean m_6087_() {
        return !this.m_213877_() && this.getDroneState() != DroneState.DESTROYED;
    }

    public boolean m_5829_() {
        return this.m_6087_();
    }

    public boolean m_6094_() {
        // Толкать можно только дрон на земле.
        return this.getDroneState() == DroneState.GROUND
                || this.getDroneState() == DroneState.ARMED;
    }

    /**
     * Pushes the drone away from the other entity's position; other drones and hitbox parts are
     * ignored, so the drone's own hitboxes do not shove it. With mass 12, a player pushes with
     * 0.12 / 1.5 = 0.08 and other entities with about 0.033, plus 0.02 upward.
     */
    public void m_7334_(Entity entity) {
        if (!this.m_6094_()) return;
        if (entity instanceof AbstractShahedEntity) return;
        if (entity instanceof ShahedHitboxPart) return;
        double dx = this.m_20185_() - entity.m_20185_();
        double dz = this.m_20189_() - entity.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Entities at the same horizontal spot are skipped to avoid dividing by zero.
        if (dist < 0.01) return;
        dx /= dist;
        dz /= dist;
        // Отталкивание от сущности; игрок толкает сильнее, тяжёлый дрон сдвигается меньше.
        double force = (entity instanceof Player ? 0.12 : 0.05) / (this.getMass() / 8.0);
        this.m_20256_(this.m_20184_().m_82520_(dx * force, 0.02, dz * force));
        this.f_19812_ = true;
    }

    /**
     * Server-only push from a player; massFactor is 8 / 12 ≈ 0.667 with the default mass.
     */
    public void m_6123_(Player player) {
        if (!this.m_6094_() || this.m_9236_().f_46443_) return;
        Vec3 pm = player.m_20184_();
        double massFactor = 8.0 / this.getMass();
        double playerSpeed = pm.m_165924_();

        // Если игрок почти неподвижен, дрон толкается в направлении его взгляда,
        // иначе — по направлению движения игрока.
        if (playerSpeed < 0.02) {
            Vec3 look = player.m_20154_();
            Vec3 push = new Vec3(
                    look.f_82479_ * 0.06 * massFactor,
                    0.02,
                    look.f_82481_ * 0.06 * massFactor);
            this.m_20256_(this.m_20184_().m_82520_(push.f_82479_, push.f_82480_, push.f_82481_));
            this.f_19812_ = true;
            return;
        }
        // A moving player transfers 0.35 * 0.667 ≈ 0.23 of their horizontal motion; a still player
        // pushes 0.06 * 0.667 = 0.04 along their look.
        Vec3 push = new Vec3(
                pm.f_82479_ * 0.35 * massFactor,
                0.02,
                pm.f_82481_ * 0.35 * massFactor);
        this.m_20256_(this.m_20184_().m_82520_(push.f_82479_, push.f_82480_, push.f_82481_));
        this.f_19812_ = true;
    }

    /**
     * Returns 0.35 for every pose.
     */
    public float m_20236_(net.minecraft.world.entity.Pose pose) {
        return 0.35f;
    }

    /**
     * Only fuel canisters get a response here: refuelling and messages happen on the server, both
     * sides return m_19078_ with the client flag, and every other item returns PASS.
     */
    @Override
    public net.minecraft.world.InteractionResult m_6096_(Player player, net.minecraft.world.InteractionHand hand) {
        net.minecraft.world.item.ItemStack stack = player.m_21120_(hand);
        if (stack.m_41720_() instanceof com.yourname.shahedwarfare.item.FuelCanisterItem) {
            if (!this.m_9236_().f_46443_) {
                float added = com.yourname.shahedwarfare.item.FuelCanisterItem.refuelDrone(stack, this);
                // A gain of 0.1 or less is reported as a full tank or an empty canister; the
                // canister stack shrinks by one only after refuelDrone has emptied it.
                if (added > 0.1f) {
                    if (com.yourname.shahedwarfare.item.FuelCanisterItem.isEmpty(stack)) {
                        stack.m_41774_(1);
                    }
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                            String.format("§aЗаправлено +%.0f (сейчас %.0f / %.0f)", added, this.getFuel(), this.getMaxFuel())),
                            true);
                } else {
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§eБак полный или канистра пуста"), true);
                }
            }
            return net.minecraft.world.InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return net.minecraft.world.InteractionResult.PASS;
    }

    /**
     * hurtPart receives these values from ModularDamageSystem.resolve; BODY only returns true, and
     * WARHEAD always detonates.
     */
    public enum PartHit { LEFT_WING, RIGHT_WING, ENGINE, BODY, WARHEAD }
}
