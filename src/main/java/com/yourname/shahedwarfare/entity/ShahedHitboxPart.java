/*
 * Gives a drone one invisible, gravity-free living entity per damageable part, so that hits land
 * on a box that follows the drone and are passed on to it. setup must run first: it records the
 * parent, the part kind, the box size and its offset, and stores the part ordinal and parent id in
 * synced data so that clients can resolve them too. Each tick the box is placed again from the
 * parent's position and yaw through PartHitboxHelper. Each hit is forwarded to the parent's
 * hurtPart along with the part this box stands for. On the server the box removes itself once its
 * parent is gone or destroyed.
 */
package com.yourname.shahedwarfare.entity;

import java.util.Collections;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ShahedHitboxPart extends LivingEntity {
    /**
     * Both values are synced to clients: DATA_PART holds a PartHit ordinal and DATA_PARENT holds
     * the parent's entity id. m_8097_ gives them the defaults 0 and -1.
     */
    private static final EntityDataAccessor<Integer> DATA_PART   = SynchedEntityData.m_135353_(ShahedHitboxPart.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_PARENT = SynchedEntityData.m_135353_(ShahedHitboxPart.class, EntityDataSerializers.f_135028_);

    /**
     * Cached parent. getParentDrone fills it again from DATA_PARENT when it is null or removed,
     * and that lookup is how a client copy finds its drone.
     */
    private AbstractShahedEntity parent;
    private float boxWidth = 1.0f;
    private float boxDepth = 1.0f;
    /**
     * Box sizes in blocks. The height is measured up from the entity's y, so snapToParent lowers
     * the entity by half of it.
     */
    private float boxH     = 0.5f;
    private Vec3 localOffset = Vec3.f_82478_;

    public ShahedHitboxPart(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // The box moves without collision or gravity and is invisible, so its position comes only
        // from snapToParent.
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_6842_(true);
        this.m_20331_(false);
    }

    public void setup(AbstractShahedEntity parent, AbstractShahedEntity.PartHit part,
                      float width, float depth, float height, Vec3 localOffset) {
        this.parent      = parent;
        this.localOffset = localOffset;
        this.boxWidth    = width;
        this.boxDepth    = depth;
        this.boxH        = height;
        this.f_19804_.m_135381_(DATA_PART,   part.ordinal());
        this.f_19804_.m_135381_(DATA_PARENT, parent.m_19879_());
        // Dimensions are recomputed after the new sizes are stored, because m_6972_ reads them.
        this.m_6210_();
        this.m_21153_(20.0f);
        snapToParent();
    }

    public AbstractShahedEntity.PartHit getPart() {
        int o = this.f_19804_.m_135370_(DATA_PART);
        AbstractShahedEntity.PartHit[] vals = AbstractShahedEntity.PartHit.values();
        // A bad ordinal is clamped into range: -1 gives the first PartHit, and any value past the
        // end gives the last.
        return vals[Math.max(0, Math.min(o, vals.length - 1))];
    }

    public AbstractShahedEntity getParentDrone() {
        if (parent != null && !parent.m_213877_()) return parent;
        Entity e = this.m_9236_().m_6815_(this.f_19804_.m_135370_(DATA_PARENT));
        if (e instanceof AbstractShahedEntity d) { parent = d; return d; }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        AbstractShahedEntity p = getParentDrone();
        if (p == null || p.m_213877_() || p.getDroneState() == AbstractShahedEntity.DroneState.DESTROYED) {
            // Only the server discards the box; a client copy just stops updating until the
            // removal reaches it.
            if (!this.m_9236_().f_46443_) this.m_146870_();
            return;
        }

        AbstractShahedEntity.PartHit part = getPart();
        if ((part == AbstractShahedEntity.PartHit.LEFT_WING  && !p.hasLeftWing())
         || (part == AbstractShahedEntity.PartHit.RIGHT_WING && !p.hasRightWing())
         || (part == AbstractShahedEntity.PartHit.ENGINE     && !p.hasEngine())) {
            // The part is gone: park the hitbox below the world so it can't be hit
            this.m_6034_(p.m_20185_(), -64d, p.m_20189_());
            return;
        }

        snapToParent();
        // Health is reset every tick so that damage handling never kills the box itself.
        this.m_21153_(20.0f);
    }

    private void snapToParent() {
        AbstractShahedEntity p = getParentDrone();
        if (p == null) return;
        Vec3 world = PartHitboxHelper.localToWorld(p, localOffset);
        // localToWorld gives the centre of the box, so y drops by half the height. With boxH 0.5
        // and a centre at y 10, the entity sits at 9.75 and the box spans 9.75 to 10.25.
        this.m_6034_(world.f_82479_, world.f_82480_ - boxH * 0.5d, world.f_82481_);
        this.m_20011_(PartHitboxHelper.localBoxToWorld(p, localOffset, boxWidth, boxH, boxDepth));
        this.m_146922_(p.m_146908_());
        this.m_146926_(0);
        this.m_20256_(Vec3.f_82478_);
        // Setting the previous position equal to the current one keeps clients from interpolating
        // a slide between ticks.
        this.f_19854_ = this.m_20185_(); this.f_19855_ = this.m_20186_(); this.f_19856_ = this.m_20189_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is handled on the server only. The box takes none itself and returns whatever the
        // parent's hurtPart reports for this part.
        if (this.m_9236_().f_46443_) return false;
        AbstractShahedEntity p = getParentDrone();
        if (p == null) return false;
        boolean ok = p.hurtPart(getPart(), source, amount);
        this.m_21153_(20.0f);
        return ok;
    }

    /**
     * The box is pickable and attackable so that hits reach it, but nothing collides with it or
     * pushes it, and it pushes nothing.
     */
    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_6097_() { return true; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_6094_() { return false; }
    @Override public void m_7334_(Entity entity) {}
    @Override protected void m_7324_(Entity entity) {}
    @Override protected void m_6138_() {}

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The footprint is a square at the larger side: width 1.0 and depth 0.6 give 1.0. The
        // exact box comes from m_142242_ and snapToParent.
        return EntityDimensions.m_20395_(Math.max(boxWidth, boxDepth), boxH);
    }

    @Override
    protected AABB m_142242_() {
        return new AABB(
            this.m_20185_() - boxWidth * 0.5d, this.m_20186_(), this.m_20189_() - boxDepth * 0.5d,
            this.m_20185_() + boxWidth * 0.5d, this.m_20186_() + boxH, this.m_20189_() + boxDepth * 0.5d
        );
    }

    @Override public Iterable<ItemStack> m_6168_() { return Collections.emptyList(); }
    @Override public ItemStack m_6844_(EquipmentSlot slot) { return ItemStack.f_41583_; }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {}
    @Override public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_PART,   0);
        this.f_19804_.m_135372_(DATA_PARENT, -1);
    }

    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}
