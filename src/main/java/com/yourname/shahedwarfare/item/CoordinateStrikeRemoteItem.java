/*
 * Coordinate strike remote that links to a drone and opens the strike-settings screen for it on
 * the client. Sneak plus use clears the link on the server. Using it on a drone within 10 blocks
 * links it on both sides, and the client also sends a LinkDronePacket and opens the screen at
 * once. Using it in the air with a link only opens the screen. rayDrone is the drone pick shared
 * with AdminTestRemoteItem.
 */
package com.yourname.shahedwarfare.item;

import com.yourname.shahedwarfare.client.ClientScreens;
import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.network.LinkDronePacket;
import com.yourname.shahedwarfare.network.ModNetwork;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

public class CoordinateStrikeRemoteItem extends Item {

    private static final String TAG_LINKED = "LinkedDrone";

    public CoordinateStrikeRemoteItem(Properties props) { super(props); }

    public static void linkToDrone(ItemStack stack, UUID droneUUID) {
        stack.m_41784_().m_128362_(TAG_LINKED, droneUUID);
    }
    public static void unlink(ItemStack stack) {
        if (stack.m_41782_()) stack.m_41783_().m_128473_(TAG_LINKED);
    }
    @Nullable
    public static UUID getLinkedDrone(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128403_(TAG_LINKED))
            return stack.m_41783_().m_128342_(TAG_LINKED);
        return null;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Shift+ПКМ по воздуху — отвязать
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                // The unlink happens only on the server, and the client just returns its result.
                unlink(stack);
                player.m_5661_(Component.m_237113_("§eОтвязано"), true);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        // Привязка: клиент шлёт серверу и открывает GUI, сервер подтверждает
        AbstractShahedEntity target = rayDrone(level, player, 10.0);

        if (target != null) {
            if (!level.f_46443_) {
                linkToDrone(stack, target.m_20148_());
                player.m_5661_(
                    Component.m_237113_("§aПривязан. Открой интерфейс (ПКМ в воздух)"), true);
            } else {
                // Клиент — запрашиваем привязку на сервере
                linkToDrone(stack, target.m_20148_()); // оптимистично сразу
                ModNetwork.CHANNEL.sendToServer(new LinkDronePacket(target.m_20148_()));
                // DistExecutor runs the screen call only on the client distribution, so
                // ClientScreens is never reached on a dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientScreens.openCoordinateStrike(target.m_20148_()));
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        UUID linked = getLinkedDrone(stack);
        if (linked != null) {
            // Only the client opens the screen; the server returns the same result without doing
            // anything.
            if (level.f_46443_) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientScreens.openCoordinateStrike(linked));
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        // The hint is sent only from the server pass, so the player sees it once per click.
        if (!level.f_46443_)
            player.m_5661_(Component.m_237113_("§cПКМ по дрону для привязки"), true);
        return InteractionResultHolder.m_19100_(stack);
    }

    /** Ray-trace дальше ванильного. */
    static AbstractShahedEntity rayDrone(Level level, Player player, double range) {
        // Returns the first selectable drone along the look ray, or null when none is hit within
        // range.
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end  = player.m_19907_(range, 0f, false).m_82450_();
        // The box is the player's box swept 10 blocks along the look vector and grown by 1 on
        // every side. Only entities inside it are tested against the eye-to-end segment, and only
        // drones passing m_6087_ count. The segment ends at the first block on the look line, so a
        // drone behind a wall is not hit.
        AABB box  = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        EntityHitResult ehit = ProjectileUtil.m_37304_(
            level, player, eye, end, box,
            e -> e instanceof AbstractShahedEntity && e.m_6087_());
        // The instanceof check repeats the predicate's test so the hit can be returned as
        // AbstractShahedEntity.
        if (ehit != null && ehit.m_82443_() instanceof AbstractShahedEntity d) return d;
        return null;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
            List<Component> tooltip, TooltipFlag flag) {
        // The first tooltip line depends only on whether getLinkedDrone returns a UUID, not on
        // whether that drone still exists.
        UUID id = getLinkedDrone(stack);
        tooltip.add(Component.m_237113_(id != null ? "§aПривязан" : "§8Не привязан"));
        tooltip.add(Component.m_237113_("§7ПКМ по дрону — привязка + интерфейс"));
        tooltip.add(Component.m_237113_("§7ПКМ в воздух — настройки удара"));
        tooltip.add(Component.m_237113_("§7Shift+ПКМ — отвязка"));
    }
}
