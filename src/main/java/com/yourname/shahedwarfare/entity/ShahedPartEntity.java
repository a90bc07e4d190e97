/*
 * Models a piece that breaks off a drone, either a wing, the engine or generic debris, which
 * falls, tumbles and then lodges on the first solid block it touches. setPartType fixes the spin
 * rates by kind. The tick method applies gravity and drag while the piece is loose, and on contact
 * it calls stickToNearbyBlock, which freezes the piece in place. While the piece is stuck, the
 * server counts a 300-tick lifetime down. It frees the piece again if the block turns to air or
 * loses its collision shape. Part type and stuck state are synced so clients draw the same state,
 * and the save data also keeps the lifetime and the block position.
 */
package com.yourname.shahedwarfare.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShahedPartEntity extends Entity implements GeoEntity {

    public enum PartType { LEFT_WING, RIGHT_WING, ENGINE, DEBRIS }

    private static final EntityDataAccessor<Integer> DATA_PART_TYPE =
            SynchedEntityData.m_135353_(ShahedPartEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_STUCK =
            SynchedEntityData.m_135353_(ShahedPartEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Ticks left while stuck. The value is reset to RESTING_LIFETIME_TICKS each time the piece
     * sticks and is only counted down on the server.
     */
    private int   life = RESTING_LIFETIME_TICKS;
    private float tumbleYaw;
    private float tumblePitch;
    private float tumbleRoll;
    /**
     * Accumulated roll in degrees, advanced by tumbleRoll on each loose tick. getRollAngle adds
     * the partial-tick share for drawing.
     */
    private float rollAngle;
    /**
     * Guards stickToNearbyBlock so that a stuck piece is placed only once. unstick clears it.
     */
    private boolean stuckApplied;
    private BlockPos stuckTo = null;

    private static final int RESTING_LIFETIME_TICKS = 300;
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public ShahedPartEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PART_TYPE, PartType.DEBRIS.ordinal());
        this.f_19804_.m_135372_(DATA_STUCK, false);
    }

    public PartType getPartType() { return PartType.values()[this.f_19804_.m_135370_(DATA_PART_TYPE)]; }
    public void setPartType(PartType type) {
        this.f_19804_.m_135381_(DATA_PART_TYPE, type.ordinal());
        switch (type) {
            case LEFT_WING:
            case RIGHT_WING: {
                // Wings mirror each other. A left wing starts rolled 24 degrees, adds 9 per tick
                // and drifts 0.15 in yaw. A right wing does the same with the signs flipped, and
                // both pitch 0.55 per tick.
                float side = (type == PartType.LEFT_WING) ? 1f : -1f;
                rollAngle = 24f * side;
                tumbleYaw   = side * 0.15f;
                tumblePitch = 0.55f;
                tumbleRoll  = side * 9f;
                break;
            }
            default: {
                // Engine and debris spin at random rates per tick: yaw 0.6 to 1.1, pitch 0.6 to
                // 1.6 and roll 0.75 to 1.75. The rates come from the entity's random source, so
                // loading a saved piece picks new ones.
                float dir = 0.5f;
                tumbleYaw   = dir * (1.2f + this.f_19796_.m_188501_());
                tumblePitch = 0.6f + this.f_19796_.m_188501_();
                tumbleRoll  = dir * (1.5f + this.f_19796_.m_188501_() * 2f);
                break;
            }
        }
    }

    // Drawn as its piece of the drone model, with no animation of its own.
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.geoCache; }

    public boolean isStuck() { return this.f_19804_.m_135370_(DATA_STUCK); }
    public void setStuck(boolean v) { this.f_19804_.m_135381_(DATA_STUCK, v); }

    public float getRollAngle(float partial) {
        // A loose piece is drawn partway to its next roll: a left wing at 48 degrees with partial
        // 0.5 shows 52.5. A stuck piece shows its fixed roll.
        return rollAngle + (isStuck() ? 0f : tumbleRoll * partial);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (isStuck()) {
            this.m_20256_(Vec3.f_82478_);
            this.m_20242_(true);

            // Clients only hold the piece still, while release and expiry are decided on the
            // server.
            if (this.m_9236_().f_46443_) return;

            // Fall again once the supporting block is gone
            if (stuckTo != null) {
                BlockState st = this.m_9236_().m_8055_(stuckTo);
                if (st.m_60795_() || st.m_60812_(this.m_9236_(), stuckTo).m_83281_()) {
                    unstick();
                    return;
                }
            } else {
                // A stuck piece with no remembered block, such as one loaded without StuckX, falls
                // again at once.
                unstick();
                return;
            }

            if (!this.m_9236_().f_46443_ && --life <= 0) this.m_146870_();
            return;
        }

        Vec3 motion = this.m_20184_();
        // Each loose tick adds 0.05 downwards, then drag keeps 98.5% of the horizontal speed and
        // 99% of the vertical speed. Falling from rest gives -0.0495 after one tick.
        if (!this.m_20068_()) motion = motion.m_82520_(0, -0.05D, 0);
        motion = motion.m_82542_(0.985D, 0.99D, 0.985D);
        this.m_20256_(motion);
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // Any contact, with the ground or with a wall, tries to stick, and tumbling is skipped for
        // that tick.
        if (this.m_20096_() || this.f_19862_ || this.f_19863_) {
            stickToNearbyBlock();
            return;
        }

        this.m_146922_(this.m_146908_() + tumbleYaw);
        this.m_146926_(this.m_146909_() + tumblePitch);
        rollAngle += tumbleRoll;
    }

    private void stickToNearbyBlock() {
        if (stuckApplied) return;

        BlockPos base = this.m_20183_();
        BlockPos found = null;
        // Candidates are searched in this order: the block below, the piece's own block, the four
        // sides, then the four blocks diagonally below. The first one with a collision shape wins.
        BlockPos[] candidates = new BlockPos[] {
                base.m_7495_(), base,
                base.m_122012_(), base.m_122019_(), base.m_122029_(), base.m_122024_(),
                base.m_7495_().m_122012_(), base.m_7495_().m_122019_(),
                base.m_7495_().m_122029_(),  base.m_7495_().m_122024_()
        };
        for (BlockPos bp : candidates) {
            BlockState st = this.m_9236_().m_8055_(bp);
            if (!st.m_60795_() && !st.m_60812_(this.m_9236_(), bp).m_83281_()) {
                found = bp.m_7949_();
                break;
            }
        }

        if (found == null) {
            // With no solid neighbour, horizontal speed drops to 30% and vertical speed is
            // cleared, and the search repeats on the next contact.
            this.m_20256_(this.m_20184_().m_82542_(0.3D, 0D, 0.3D));
            return;
        }

        stuckApplied = true;
        stuckTo = found;
        setStuck(true);
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
        // The piece sinks 0.05 into the surface. One lying nearly flat, with pitch within 20
        // degrees, is tipped up 30 or down 20 so it looks lodged.
        this.m_6034_(this.m_20185_(), this.m_20186_() - 0.05D, this.m_20189_());
        if (Math.abs(this.m_146909_()) < 20f) this.m_146926_(this.m_146909_() + (this.f_19796_.m_188499_() ? 30f : -20f));
        tumbleRoll = 0f;
        tumblePitch = 0f;
        tumbleYaw = 0f;
        life = RESTING_LIFETIME_TICKS;
    }

    private void unstick() {
        setStuck(false);
        stuckApplied = false;
        stuckTo = null;
        this.m_20242_(false);
        // A small downward push with the impulse flag set starts the fall again and gets the new
        // motion sent to clients.
        this.m_20334_(0D, -0.05D, 0D);
        this.f_19812_ = true;
    }

    @Override
    public boolean m_6087_() { return false; }
    @Override
    public boolean m_6094_() { return false; }
    @Override
    public boolean m_5829_() { return false; }
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("PartType", getPartType().ordinal());
        tag.m_128405_("Life", life);
        tag.m_128379_("Stuck", isStuck());
        if (stuckTo != null) {
            tag.m_128405_("StuckX", stuckTo.m_123341_());
            tag.m_128405_("StuckY", stuckTo.m_123342_());
            tag.m_128405_("StuckZ", stuckTo.m_123343_());
        }
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        // setPartType also rolls new tumble rates. stuckApplied follows the saved stuck flag so
        // that a stuck piece is not placed again.
        setPartType(PartType.values()[tag.m_128451_("PartType")]);
        life = tag.m_128451_("Life");
        setStuck(tag.m_128471_("Stuck"));
        stuckApplied = isStuck();
        if (tag.m_128441_("StuckX")) {
            stuckTo = new BlockPos(tag.m_128451_("StuckX"), tag.m_128451_("StuckY"), tag.m_128451_("StuckZ"));
        }
    }
}
