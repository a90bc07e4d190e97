/*
 * Fuel canister that moves fuel from its own stack tag into the drone the player is looking at.
 * The amount left is stored as a float tag clamped to 0…CAPACITY, and a stack without the tag
 * reads as full. On use, an empty canister fails. Otherwise raycastDrone finds the drone and, only
 * on the server, refuelDrone moves fuel, the stack shrinks by one once it runs dry, and a
 * status-bar message reports the result. The bar overrides display the remaining fraction.
 */
package com.yourname.shahedwarfare.item;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Канистра с топливом. Заправляет дрон при ПКМ.
 * Хватает примерно на 3 полных бака Гераньки-2.
 */
public class FuelCanisterItem extends Item {

    /**
     * Full amount in one canister. Elsewhere, any amount at or below 0.01 counts as empty.
     */
    public static final float CAPACITY = 360.0f;
    public static final String TAG_FUEL = "CanisterFuel";

    public FuelCanisterItem(Properties props) { super(props); }

    public static float getFuelLeft(ItemStack stack) {
        // A missing tag means full, so a new canister reads as CAPACITY before ensureTag has
        // written anything.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(TAG_FUEL)) return CAPACITY;
        return stack.m_41783_().m_128457_(TAG_FUEL);
    }

    public static void setFuelLeft(ItemStack stack, float value) {
        // Values are clamped to 0…CAPACITY; for example, 400 stores 360 and −5 stores 0.
        stack.m_41784_().m_128350_(TAG_FUEL, Math.max(0f, Math.min(CAPACITY, value)));
    }

    /**
     * Заправить дрон из канистры.
     * @return сколько топлива перешло
     */
    public static float refuelDrone(ItemStack stack, AbstractShahedEntity drone) {
        float left = getFuelLeft(stack);
        if (left <= 0.01f) return 0f;
        // Example: the canister has 100 left and the drone is at 50 of a 120 maximum. need is 70,
        // transfer is 70, the drone ends at 120 and the canister at 30. With only 20 left, all 20
        // moves and the canister ends at 0.
        float need = drone.getMaxFuelPublic() - drone.getFuel();
        if (need <= 0.01f) return 0f;
        float transfer = Math.min(left, need);
        drone.setFuel(drone.getFuel() + transfer);
        setFuelLeft(stack, left - transfer);
        return transfer;
    }

    public static boolean isEmpty(ItemStack stack) { return getFuelLeft(stack) <= 0.01f; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Runs on both sides, so the stack gets an explicit full tag on its first use.
        ensureTag(stack);
        if (isEmpty(stack)) {
            if (!level.f_46443_)
                player.m_5661_(Component.m_237113_("§cКанистра пуста"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Рейкаст — нужно смотреть прямо на дрон
        AbstractShahedEntity target = raycastDrone(level, player);
        if (target == null) {
            return InteractionResultHolder.m_19098_(stack);
        }

        if (!level.f_46443_) {
            float added = refuelDrone(stack, target);
            // A transfer of 0.1 or less still happened in refuelDrone, but it is reported as a
            // full tank.
            if (added > 0.1f) {
                if (isEmpty(stack)) {
                    // An emptied canister is consumed by shrinking the stack by one, and the
                    // tooltip notes that this also happens in creative.
                    stack.m_41774_(1);
                    player.m_5661_(Component.m_237113_(
                        String.format("§aЗаправлено +%.0f. Канистра пуста", added)), true);
                } else {
                    player.m_5661_(Component.m_237113_(
                        String.format("§aЗаправлено +%.0f (в канистре %.0f/%.0f)",
                            added, getFuelLeft(stack), CAPACITY)), true);
                }
            } else {
                player.m_5661_(Component.m_237113_("§eБак уже полный"), true);
            }
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    /** Надёжный ray-trace — сначала vanilla, потом ручной с расширенным хитбоксом. */
    private static AbstractShahedEntity raycastDrone(Level level, Player player) {
        // Vanilla pick (до 6 блоков)
        HitResult hit = player.m_19907_(6.0, 0f, false);
        // The first pick reaches 6 blocks. If it lands on a drone, that drone is returned and the
        // second pass is skipped.
        if (hit.m_6662_() == HitResult.Type.ENTITY) {
            Entity e = ((EntityHitResult)hit).m_82443_();
            if (e instanceof AbstractShahedEntity d) return d;
        }
        // Ручной ray-trace с inflate 0.4, до первого блока на линии взгляда
        Vec3 eye  = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end  = hit.m_82450_();
        // The fallback sweeps the player box 6 blocks along the look vector and grows it by 0.4.
        // It then tests only selectable drones against the segment from the eye to the first
        // pick's hit point, so a block in front still stops it.
        AABB box  = player.m_20191_().m_82369_(look.m_82490_(6.0)).m_82400_(0.4);
        EntityHitResult ehit = ProjectileUtil.m_37304_(
            level, player, eye, end, box,
            e -> e instanceof AbstractShahedEntity && e.m_6087_());
        if (ehit != null && ehit.m_82443_() instanceof AbstractShahedEntity d) return d;
        return null;
    }

    private static void ensureTag(ItemStack stack) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(TAG_FUEL))
            setFuelLeft(stack, CAPACITY);
    }

    // ── Полоса заполнения в UI ────────────────────────────────────────────────
    @Override public boolean m_142522_(ItemStack st) { return true; }
    @Override public int m_142158_(ItemStack st) {
        // Maps the fuel onto a bar width of 0…13. For example, 180 of 360 gives round(6.5) = 7.
        return Math.round(13f * getFuelLeft(st) / CAPACITY);
    }
    @Override public int m_142159_(ItemStack st) {
        float f = getFuelLeft(st) / CAPACITY;
        // The fraction is divided by 3 before it goes into m_14169_ with 1 and 1, so the first
        // argument spans 0 when empty to 1/3 when full.
        return Mth.m_14169_(f / 3f, 1f, 1f);
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
            List<Component> tooltip, TooltipFlag flag) {
        // Building the tooltip also writes the tag, so a canister that has been shown gains an
        // explicit CAPACITY value.
        ensureTag(stack);
        float left = getFuelLeft(stack);
        tooltip.add(Component.m_237113_(String.format("§7Топливо: §f%.0f / %.0f", left, CAPACITY)));
        tooltip.add(Component.m_237113_("§8Хватает на ~3 полных бака Герани-2"));
        tooltip.add(Component.m_237113_("§7ПКМ по дрону — заправка (тратится и в креативе)"));
    }
}
