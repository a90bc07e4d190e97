/*
 * Admin test remote that links itself to a drone, then launches it or pauses it. On the client, a
 * use only ray-casts 8 blocks and, if a drone is hit, sends its UUID to the server in a
 * LinkDronePacket. All state changes happen on the server pass. There, a drone in view is linked
 * first. With no link, the nearest non-destroyed drone within 16 blocks is linked. Otherwise the
 * linked drone is looked up by UUID and is launched from GROUND or ARMED, or has its frozen flag
 * toggled while FLYING.
 */
package com.yourname.shahedwarfare.item;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.network.LinkDronePacket;
import com.yourname.shahedwarfare.network.ModNetwork;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Admin-пульт тестирования.
 * ПКМ по дрону — привязать (без привязки — к ближайшему в 16 блоках).
 * ПКМ с привязкой — запустить дрон на земле или заморозить/разморозить летящий.
 * H (в руке) — заморозить/разморозить летящий дрон (сохраняет скорость).
 */
public class AdminTestRemoteItem extends Item {

    /**
     * Key for the linked drone's UUID in the stack tag. CoordinateStrikeRemoteItem uses the same
     * key string.
     */
    private static final String TAG_LINKED = "LinkedDrone";

    public AdminTestRemoteItem(Properties p) { super(p); }

    /**
     * Writes the UUID under TAG_LINKED, replacing any earlier link.
     */
    public static void linkToDrone(ItemStack stack, UUID droneId) {
        stack.m_41784_().m_128362_(TAG_LINKED, droneId);
    }
    public static void unlink(ItemStack stack) {
        // The tag is touched only when m_41782_ holds, so unlinking a stack that was never linked
        // does nothing.
        if (stack.m_41782_()) stack.m_41783_().m_128473_(TAG_LINKED);
    }
    @Nullable
    public static UUID getLinkedDrone(ItemStack stack) {
        // Returns null both when the stack has no tag and when the tag lacks the key, and every
        // caller in this class treats null as unlinked.
        if (stack.m_41782_() && stack.m_41783_().m_128403_(TAG_LINKED))
            return stack.m_41783_().m_128342_(TAG_LINKED);
        return null;
    }
    public static boolean hasLink(ItemStack stack) { return getLinkedDrone(stack) != null; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // In the client branch the stack comes back unchanged; the link, launch or freeze is
        // decided only on the server pass.
        if (level.f_46443_) {
            // Клиент: пакет на линковку
            Entity e = CoordinateStrikeRemoteItem.rayDrone(level, player, 8.0);
            if (e instanceof AbstractShahedEntity)
                ModNetwork.CHANNEL.sendToServer(
                    new LinkDronePacket(e.m_20148_()));
            return InteractionResultHolder.m_19090_(stack);
        }

        // Серверная логика
        UUID linkedId = getLinkedDrone(stack);

        // Если смотрим на дрон — привязываем к нему
        Entity target = CoordinateStrikeRemoteItem.rayDrone(level, player, 8.0);
        // A drone under the crosshair always wins: it replaces any existing link, even one to a
        // different drone, and nothing is launched on this click.
        if (target instanceof AbstractShahedEntity drone) {
            linkToDrone(stack, drone.m_20148_());
            player.m_5661_(Component.m_237113_("§d[ADMIN] Привязан"), true);
            return InteractionResultHolder.m_19096_(stack);
        }

        if (linkedId == null) {
            // Без привязки — ищем ближайший на 16 блоков
            AbstractShahedEntity nearest = level.m_6443_(AbstractShahedEntity.class,
                    player.m_20191_().m_82400_(16),
                    d -> d.getDroneState() != AbstractShahedEntity.DroneState.DESTROYED)
                .stream().min((a, b) -> Double.compare(a.m_20280_(player), b.m_20280_(player)))
                .orElse(null);
            if (nearest != null) {
                linkToDrone(stack, nearest.m_20148_());
                player.m_5661_(Component.m_237113_("§d[ADMIN] Привязан к ближайшему"), true);
                return InteractionResultHolder.m_19096_(stack);
            }
            player.m_5661_(Component.m_237113_("§cНет дронов"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Найти дрон по UUID
        AbstractShahedEntity drone = null;
        // The search box reaches 256 blocks around the player. A linked drone farther away is not
        // found and is treated as lost, which clears the link below.
        for (AbstractShahedEntity d : level.m_45976_(AbstractShahedEntity.class,
                player.m_20191_().m_82400_(256))) {
            if (d.m_20148_().equals(linkedId)) { drone = d; break; }
        }

        if (drone == null) {
            unlink(stack);
            player.m_5661_(Component.m_237113_("§cСвязь потеряна"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        AbstractShahedEntity.DroneState s = drone.getDroneState();
        // States other than GROUND, ARMED and FLYING fall through with no action but still return
        // a success result.
        if (s == AbstractShahedEntity.DroneState.GROUND || s == AbstractShahedEntity.DroneState.ARMED) {
            // Запустить
            drone.tryLaunch(player);
            player.m_5661_(Component.m_237113_("§d[ADMIN] Запуск"), true);
        } else if (s == AbstractShahedEntity.DroneState.FLYING) {
            // Заморозить / разморозить
            drone.toggleFrozen();
            player.m_5661_(Component.m_237113_(
                drone.isFrozen() ? "§b❄ Заморожен" : "§a▶ Разморожен"), true);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§dАдмин / тест"));
        tooltip.add(Component.m_237113_("§7H — заморозка в воздухе (скорость сохраняется)"));
        tooltip.add(Component.m_237113_("§7ПКМ — привязка / запуск / freeze"));
        UUID id = getLinkedDrone(stack);
        // Only the first 8 characters of the UUID string are shown, which is its first hyphen-free
        // group.
        if (id != null) tooltip.add(Component.m_237113_("§7Привязан: §f" + id.toString().substring(0,8) + "…"));
    }
}
