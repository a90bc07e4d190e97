package com.yourname.shahedwarfare;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LaunchRailEntity;
import com.yourname.shahedwarfare.registry.ModItems;

import host.Host;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the mod once per test JVM through the host's driver, as the example does, and gives every
 * test a fresh flat world with the player standing at the origin.
 */
public abstract class HostTestBase {
    public static final Host HOST = Host.start();

    @BeforeEach
    void freshWorld() {
        HOST.mc.m_91152_(null);
        HOST.hold(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        HOST.hold(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        HOST.run(1);
        for (Entity e : HOST.server.allEntities()) if (e != HOST.player) e.m_146870_();
        HOST.server.blockMap().clear();
        for (KeyMapping k : KeyMapping.ALL) KeyMapping.set(k.key(), false);
        HOST.creative(false);
        HOST.sneak(false);
        HOST.moveTo(0.5, 64, 0.5);
        HOST.look(0, 0);
        HOST.run(2);
        while (KeyMapping.ALL.stream().anyMatch(KeyMapping::m_90859_)) { }
        HOST.player.messages.clear();
        HOST.localPlayer.messages.clear();
        HOST.server.log.clear();
    }

    public static ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        HOST.hold(InteractionHand.MAIN_HAND, stack);
        return HOST.player.m_21205_();
    }

    /** Places a drone from its item on the top face of the ground block, as the player does. */
    public static AbstractShahedEntity placeDrone(Item item, int x, int z) {
        ItemStack before = HOST.player.m_21205_();
        hold(item);
        HOST.useItemOn(new BlockPos(x, 63, z), Direction.UP);
        HOST.hold(InteractionHand.MAIN_HAND, before);
        return all(AbstractShahedEntity.class).get(all(AbstractShahedEntity.class).size() - 1);
    }

    /** A grounded, fuelled Geranium-2 three blocks south of the player, past its first 20 ticks. */
    public static AbstractShahedEntity readyDrone() {
        AbstractShahedEntity d = placeDrone(ModItems.GERANIUM_2_ITEM.get(), 0, 3);
        d.setFuel(100f);
        HOST.run(21);
        return d;
    }

    /** A rail placed south of the player with a drone from the item loaded on it and fuelled. */
    public static AbstractShahedEntity railDrone(Item item) {
        hold(ModItems.LAUNCH_PAD.get());
        HOST.useItemOn(new BlockPos(0, 63, 4), Direction.UP);
        hold(item);
        HOST.interact(all(LaunchRailEntity.class).get(0));
        AbstractShahedEntity drone = all(AbstractShahedEntity.class).get(0);
        drone.setFuel(60f);
        return drone;
    }

    public static <T extends Entity> List<T> all(Class<T> type) {
        return HOST.server.allEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    protected static Vec3 center(BlockPos p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5); }
}
