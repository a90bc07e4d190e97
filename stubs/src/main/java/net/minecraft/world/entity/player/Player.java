// Stand-in for Minecraft 1.20.1's Player, written from this mod's callers: two hands, abilities,
// messages it is shown, and touching the entities it walks into.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((t, l) -> null,
            net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");

    private final Abilities abilities = new Abilities();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    /** Every message this player was shown, oldest first. */
    public final List<String> messages = new ArrayList<>();
    /** Where the host shows this player's messages: the server's go to the client player. */
    public Consumer<String> onMessage = s -> {};

    protected Player(Level level) { super(TYPE, level); }

    public Abilities m_150110_() { return abilities; }

    @Override public float m_20236_(net.minecraft.world.entity.Pose pose) { return 1.62F; }

    @Override public Iterable<ItemStack> m_6168_() { return List.of(); }
    @Override public ItemStack m_6844_(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? mainHand : offHand; }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) { if (slot == EquipmentSlot.MAINHAND) mainHand = stack; else offHand = stack; }
    @Override public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message.getString());
        onMessage.accept(message.getString());
    }

    public String lastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> !e.m_213877_())) e.m_6123_(this);
    }
}
