// Stand-in for Minecraft 1.20.1's Entity, written from this mod's callers: position, rotation,
// motion, a box that collides with block shapes, synced data, saving, picking and removal.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED }

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_INVISIBLE = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private boolean onGround;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;

    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    public int f_19797_;
    public boolean f_19794_;
    public boolean f_19811_;
    public boolean f_19812_;
    public boolean f_19850_;
    public boolean f_19862_;
    public boolean f_19863_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(DATA_NO_GRAVITY, false);
        this.f_19804_.m_135372_(DATA_INVISIBLE, false);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // ── identity ────────────────────────────────────────────────────────────
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    // ── position and box ────────────────────────────────────────────────────
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public ChunkPos m_146902_() { return new ChunkPos(Mth.m_14107_(x) >> 4, Mth.m_14107_(z) >> 4); }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.bb = this.m_142242_();
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        this.m_6034_(x, y, z);
        this.f_19854_ = x; this.f_19855_ = y; this.f_19856_ = z;
        this.m_146922_(yaw); this.m_146926_(pitch);
        this.f_19859_ = yaw; this.f_19860_ = pitch;
    }

    protected AABB m_142242_() { return dimensions.m_20384_(x, y, z); }
    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB box) { this.bb = box; }
    public AABB m_6921_() { return m_20191_(); }

    public void m_6210_() {
        this.dimensions = this.m_6972_(Pose.STANDING);
        this.bb = this.m_142242_();
    }

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    public float m_20206_() { return dimensions.f_20378_; }
    public float m_20236_(Pose pose) { return dimensions.f_20378_ * 0.85F; }
    public float m_20192_() { return m_20236_(Pose.STANDING); }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    // ── rotation and motion ─────────────────────────────────────────────────
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { if (Float.isFinite(yaw)) this.yRot = yaw; }
    public void m_146926_(float pitch) { if (Float.isFinite(pitch)) this.xRot = pitch; }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public boolean m_20096_() { return onGround; }
    public boolean m_20068_() { return f_19804_.m_135370_(DATA_NO_GRAVITY); }
    public void m_20242_(boolean v) { f_19804_.m_135381_(DATA_NO_GRAVITY, v); }
    public void m_6842_(boolean v) { f_19804_.m_135381_(DATA_INVISIBLE, v); }
    public void m_20331_(boolean v) { this.invulnerable = v; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean v) { this.shiftKeyDown = v; }

    /** Moves by the vector, colliding the box with block shapes one axis at a time (Y, X, Z). */
    public void m_6478_(MoverType type, Vec3 motion) {
        if (this.f_19794_) {
            this.m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            return;
        }
        // X is always resolved before Z; Minecraft resolves Z first when its motion is larger, and
        // also collides with entities and the world border and steps up onto blocks, which this
        // stub skips.
        List<AABB> shapes = level.m_186434_(this, bb.m_82369_(motion).m_82400_(1.0E-7));
        double dy = motion.f_82480_, dx = motion.f_82479_, dz = motion.f_82481_;
        AABB box = bb;
        dy = collideAxis(shapes, box, 1, dy); box = box.m_82386_(0, dy, 0);
        dx = collideAxis(shapes, box, 0, dx); box = box.m_82386_(dx, 0, 0);
        dz = collideAxis(shapes, box, 2, dz); box = box.m_82386_(0, 0, dz);
        this.f_19862_ = dx != motion.f_82479_ || dz != motion.f_82481_;
        this.f_19863_ = dy != motion.f_82480_;
        this.onGround = this.f_19863_ && motion.f_82480_ < 0;
        this.m_6034_(x + dx, y + dy, z + dz);
        Vec3 v = this.deltaMovement;
        this.deltaMovement = new Vec3(dx != motion.f_82479_ ? 0 : v.f_82479_, dy != motion.f_82480_ ? 0 : v.f_82480_, dz != motion.f_82481_ ? 0 : v.f_82481_);
    }

    private static double collideAxis(List<AABB> shapes, AABB box, int axis, double d) {
        if (d == 0) return 0;
        for (AABB s : shapes) {
            boolean overlapOthers = switch (axis) {
                case 0 -> box.maxY > s.minY && box.minY < s.maxY && box.maxZ > s.minZ && box.minZ < s.maxZ;
                case 1 -> box.maxX > s.minX && box.minX < s.maxX && box.maxZ > s.minZ && box.minZ < s.maxZ;
                default -> box.maxX > s.minX && box.minX < s.maxX && box.maxY > s.minY && box.minY < s.maxY;
            };
            if (!overlapOthers) continue;
            double bMin = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
            double bMax = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
            double sMin = axis == 0 ? s.minX : axis == 1 ? s.minY : s.minZ;
            double sMax = axis == 0 ? s.maxX : axis == 1 ? s.maxY : s.maxZ;
            if (d > 0 && bMax <= sMin + 1.0E-7) d = Math.min(d, sMin - bMax);
            else if (d < 0 && bMin >= sMax - 1.0E-7) d = Math.max(d, sMax - bMin);
        }
        return d;
    }

    // ── distances ───────────────────────────────────────────────────────────
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ── ticking and lifecycle ───────────────────────────────────────────────
    public void m_8119_() { this.m_6075_(); }
    /**
     * Empty here; Minecraft's base tick advances f_19797_ and handles fire, fluids and portals, so
     * f_19797_ never grows in this stub.
     */
    public void m_6075_() {}

    /** The level's tick: remembers the old position and rotation and counts the tick. */
    public void m_146867_() {
        this.f_19854_ = x; this.f_19855_ = y; this.f_19856_ = z;
        this.f_19859_ = yRot; this.f_19860_ = xRot;
    }

    public void onAddedToWorld() {}

    public boolean m_213877_() { return removalReason != null; }

    /**
     * Only records the first reason; Minecraft also dismounts the entity and its passengers and
     * notifies the level's callback.
     */
    public void m_142687_(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
    }

    public void m_146870_() { this.m_142687_(RemovalReason.DISCARDED); }

    // ── interaction ─────────────────────────────────────────────────────────
    public boolean m_6087_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6097_() { return true; }
    public void m_7334_(Entity other) {}
    public void m_6123_(Player player) {}
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * Returns true when the entity is neither invulnerable nor removed; Minecraft's base Entity
     * always returns false here.
     */
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source) && !m_213877_(); }
    /**
     * Ignores the source; Minecraft also counts removed entities as invulnerable and lets creative
     * players and bypassing sources through.
     */
    public boolean m_6673_(DamageSource source) { return invulnerable; }
    public boolean m_6000_(double camX, double camY, double camZ) {
        // Uses twice the centre-to-corner distance, the box diagonal, as size; Minecraft uses the
        // mean edge length scaled by the view distance setting.
        double size = bb.m_82399_().m_82554_(new Vec3(bb.minX, bb.minY, bb.minZ)) * 2 * 64.0;
        return m_20275_(camX, camY, camZ) < size * size;
    }

    /** Sent to the player when the entity talks to it; players keep it. */
    public void m_5661_(Component message, boolean actionBar) {}

    /** The block the entity looks at within the distance; entities are not picked, as in the game. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_146892_();
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(m_20154_().m_82490_(distance)), ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    // ── saving ──────────────────────────────────────────────────────────────
    public CompoundTag m_20240_(CompoundTag tag) {
        // Separate PosX and MotionX-style keys; Minecraft stores Pos, Motion and Rotation as
        // lists, so these tags do not match game saves.
        tag.m_128347_("PosX", x); tag.m_128347_("PosY", y); tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", m_20068_());
        tag.m_128362_("UUID", uuid);
        this.m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        this.uuid = tag.m_128342_("UUID");
        // Motion is taken as read; Minecraft zeroes any saved motion component whose magnitude
        // exceeds 10.
        this.m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        this.m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        this.onGround = tag.m_128471_("OnGround");
        this.m_20242_(tag.m_128471_("NoGravity"));
        this.m_7378_(tag);
    }

    /** The host's tracker: a client copy takes the server entity's state. */
    public void copyStateFrom(Entity from) {
        this.x = from.x; this.y = from.y; this.z = from.z; this.bb = from.bb;
        this.f_19854_ = from.f_19854_; this.f_19855_ = from.f_19855_; this.f_19856_ = from.f_19856_;
        this.yRot = from.yRot; this.xRot = from.xRot; this.f_19859_ = from.f_19859_; this.f_19860_ = from.f_19860_;
        this.deltaMovement = from.deltaMovement; this.onGround = from.onGround;
        this.f_19862_ = from.f_19862_; this.f_19863_ = from.f_19863_; this.shiftKeyDown = from.shiftKeyDown;
        from.f_19804_.copyTo(this.f_19804_);
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "#" + id + String.format("[%.2f, %.2f, %.2f]", x, y, z);
    }
}
