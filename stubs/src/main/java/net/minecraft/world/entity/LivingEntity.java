// Stand-in for Minecraft 1.20.1's LivingEntity, written from this mod's callers: health, hands,
// gravity, and pushing the pushable entities it touches.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private float health = 20f;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22278_, 0.0);
    }

    @Override protected void m_8097_() {}
    @Override public void m_7378_(CompoundTag tag) { this.health = tag.m_128457_("Health"); }
    @Override public void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    /**
     * Stored as given; Minecraft clamps health to between 0 and the max health attribute.
     */
    public void m_21153_(float health) { this.health = health; }

    public abstract Iterable<ItemStack> m_6168_();
    public abstract ItemStack m_6844_(EquipmentSlot slot);
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    public abstract HumanoidArm m_5737_();

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!super.m_6469_(source, amount) || m_9236_().f_46443_) return false;
        this.health -= amount;
        // Removed at once when health reaches 0; Minecraft runs its death handling and removes the
        // entity only after its death ticks.
        if (this.health <= 0) this.m_142687_(RemovalReason.KILLED);
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.f_19794_) {
            Vec3 m = this.m_20184_();
            if (!this.m_20068_()) m = m.m_82520_(0, -0.08, 0);
            this.m_20256_(m);
            this.m_6478_(MoverType.SELF, m);
            Vec3 after = this.m_20184_();
            this.m_20334_(after.f_82479_ * 0.6, after.f_82480_ * 0.98, after.f_82481_ * 0.6);
        }
        this.m_6138_();
    }

    protected void m_6138_() {
        for (Entity e : m_9236_().m_6249_(this, m_20191_(), Entity::m_6094_)) this.m_7324_(e);
    }

    protected void m_7324_(Entity entity) { entity.m_7334_(this); }
}
