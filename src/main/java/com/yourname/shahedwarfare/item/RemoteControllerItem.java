/*
 * Remote item that binds to one drone by storing its UUID in the stack's tag and then launches it.
 * A sneaking right-click clears the link on the server. Otherwise the client sends a
 * LinkDronePacket for the drone under the crosshair. The server links to a drone it sees within 8
 * blocks, or to the nearest drone within 16 when nothing is stored. If a drone is already linked,
 * the server looks it up and launches it when its state is GROUND or ARMED. A stored UUID that
 * can't be found within 512 blocks is cleared, and the tooltip reports the link state.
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
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class RemoteControllerItem extends Item {

    /**
     * Tag key under which the linked drone's UUID is stored.
     */
    private static final String TAG_LINKED = "LinkedDrone";

    public RemoteControllerItem(Properties props) {
        super(props);
    }

    // ── NBT helpers ───────────────────────────────────────────────────────────

    public static void linkToDrone(ItemStack stack, UUID uuid) {
        // m_41784_ is used so a tag exists before writing, whereas readers below touch m_41783_
        // only after m_41782_ confirms one.
        stack.m_41784_().m_128362_(TAG_LINKED, uuid);
    }

    public static void unlink(ItemStack stack) {
        // Does nothing on a stack with no tag.
        if (stack.m_41782_()) stack.m_41783_().m_128473_(TAG_LINKED);
    }

    @Nullable
    public static UUID getLinkedDrone(ItemStack stack) {
        // Returns null both when the stack has no tag and when the key is absent.
        if (stack.m_41782_() && stack.m_41783_().m_128403_(TAG_LINKED))
            return stack.m_41783_().m_128342_(TAG_LINKED);
        return null;
    }

    public static boolean hasLink(ItemStack stack) {
        return getLinkedDrone(stack) != null;
    }

    // ── Right-click logic ─────────────────────────────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Shift+ПКМ — отвязать дрон (серверная операция)
        if (player.m_6144_()) {
            // Only the server unlinks and shows the message, and a stack with no link gets no
            // message.
            if (!level.f_46443_ && hasLink(stack)) {
                unlink(stack);
                player.m_5661_(Component.m_237113_("§eПульт отвязан"), true);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        // Клиентская сторона — отправляем серверу пакет привязки к дрону под прицелом
        if (level.f_46443_) {
            // The client aims up to 8 blocks and only sends the drone's UUID. The server repeats
            // its own ray below, so either path can create the link.
            Entity entity = CoordinateStrikeRemoteItem.rayDrone(level, player, 8.0);
            if (entity instanceof AbstractShahedEntity) {
                ModNetwork.CHANNEL.sendToServer(
                        new LinkDronePacket(entity.m_20148_()));
            }
            return InteractionResultHolder.m_19090_(stack);
        }

        // Серверная сторона — привязка к дрону под прицелом
        Entity entity = CoordinateStrikeRemoteItem.rayDrone(level, player, 8.0);
        // A drone under the crosshair always replaces any existing link, whatever its state.
        if (entity instanceof AbstractShahedEntity drone) {
            linkToDrone(stack, drone.m_20148_());
            player.m_5661_(
                    Component.m_237113_("§aПривязан к дрону"), true);
            return InteractionResultHolder.m_19096_(stack);
        }

        // Не смотрим на дрон — работаем с привязанным
        UUID linked = getLinkedDrone(stack);
        // With no stored link and no drone aimed at, the server binds to the nearest drone that
        // isn't DESTROYED, within 16 blocks.
        if (linked == null) {
            // находим ближайший дрон
            AbstractShahedEntity nearest = findNearestDrone(level, player, 16.0);
            if (nearest != null) {
                linkToDrone(stack, nearest.m_20148_());
                player.m_5661_(Component.m_237113_("§aПривязан к ближайшему"), true);
                return InteractionResultHolder.m_19096_(stack);
            }
            player.m_5661_(Component.m_237113_("§cНет дрона рядом"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Пробуем запустить если привязан
        AbstractShahedEntity linkedDrone = findDroneByUUID(level, player, linked);
        // The stale UUID is cleared, so the next click falls back to the nearest-drone search
        // instead of failing again.
        if (linkedDrone == null) {
            unlink(stack);
            player.m_5661_(Component.m_237113_("§cСвязь потеряна"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        AbstractShahedEntity.DroneState state = linkedDrone.getDroneState();
        // A launch is tried only from GROUND or ARMED, and tryLaunch decides whether it succeeds.
        if (state == AbstractShahedEntity.DroneState.GROUND
                || state == AbstractShahedEntity.DroneState.ARMED) {
            if (linkedDrone.tryLaunch(player)) {
                player.m_5661_(Component.m_237113_("§aДрон запущен"), true);
            } else {
                player.m_5661_(Component.m_237113_("§cНельзя запустить (топливо/повреждения)"), true);
            }
        } else if (state == AbstractShahedEntity.DroneState.FLYING) {
            // В полёте — Shift+ПКМ для отвязки, пробел для подрыва
            player.m_5661_(
                    Component.m_237113_("§eВ полёте — Shift+ПКМ отвязка, Пробел подрыв"), true);
        } else {
            player.m_5661_(Component.m_237113_("§eДрон недоступен"), true);
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private AbstractShahedEntity findNearestDrone(Level level, Player player, double range) {
        // The search area is the player's box grown by range on every side, a cube rather than a
        // sphere. Candidates are ranked by m_20280_ against the player, and DESTROYED drones are
        // filtered out first.
        AABB box = player.m_20191_().m_82400_(range);
        List<AbstractShahedEntity> drones = level.m_6443_(
                AbstractShahedEntity.class, box,
                d -> d.getDroneState() != AbstractShahedEntity.DroneState.DESTROYED
        );
        return drones.stream()
                .min((a, b) -> Double.compare(a.m_20280_(player), b.m_20280_(player)))
                .orElse(null);
    }

    private AbstractShahedEntity findDroneByUUID(Level level, Player player, UUID uuid) {
        // Only drones inside the player's box grown by 512 are checked, so a linked drone farther
        // away counts as lost and gets unlinked by the caller.
        List<AbstractShahedEntity> all = level.m_45976_(
                AbstractShahedEntity.class,
                player.m_20191_().m_82400_(512));
        for (AbstractShahedEntity d : all) {
            if (d.m_20148_().equals(uuid)) return d;
        }
        return null;
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        UUID linked = getLinkedDrone(stack);
        if (linked != null) {
            // Only the first 8 characters of the UUID are shown, so
            // 123e4567-e89b-12d3-a456-426614174000 appears as "123e4567…".
            tooltip.add(Component.m_237113_("§7Привязан: §f" + linked.toString().substring(0, 8) + "…"));
        } else {
            tooltip.add(Component.m_237113_("§8Не привязан"));
        }
        tooltip.add(Component.m_237113_("§7ПКМ по дрону — привязать / запуск"));
        tooltip.add(Component.m_237113_("§7Shift+ПКМ — отвязать"));
        tooltip.add(Component.m_237113_("§7Пробел в мониторе — подрыв"));
    }
}
