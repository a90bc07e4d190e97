// The host's driver: the client and the integrated server in one process, a flat world with one
// player, ticks and frames, and the player's input (the device stand-in) that runs and tests use.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Host implements SimpleChannel.Sides {
    public final Minecraft mc;
    public final ServerLevel server;
    public final ClientLevel client;
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;
    public final Loader loader;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** Whether the last frame drew the player's hand. */
    public boolean handRendered;
    public long ticks;

    private final List<Runnable> serverWork = new ArrayList<>();
    private final List<Runnable> clientWork = new ArrayList<>();
    private final Map<Integer, Entity> tracked = new HashMap<>();
    private final Set<Integer> heldKeys = new HashSet<>();
    private final ItemStack[] lastSynced = {ItemStack.f_41583_, ItemStack.f_41583_};
    private Vec3 walk = Vec3.f_82478_;

    private Host() {
        FMLEnvironment.dist = Dist.CLIENT;
        this.mc = new Minecraft(new Window());
        this.server = new ServerLevel();
        this.client = new ClientLevel(server.blockMap());
        mc.f_91073_ = client;
        SimpleChannel.sides = this;
        this.loader = Loader.load(Dist.CLIENT);
        loader.renderers.forEach((type, renderer) -> mc.m_91290_().renderers.put(type, renderer));

        this.player = new ServerPlayer(server);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_7967_(player);
        this.localPlayer = new LocalPlayer(client);
        localPlayer.m_20234_(player.m_19879_());
        localPlayer.m_20084_(player.m_20148_());
        localPlayer.copyStateFrom(player);
        client.addTracked(localPlayer);
        tracked.put(player.m_19879_(), localPlayer);
        player.onMessage = m -> localPlayer.m_5661_(Component.m_237113_(m), false);
        mc.f_91074_ = localPlayer;
        mc.m_91118_(localPlayer);
        mc.f_91067_.m_91601_();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public static Host start() { return new Host(); }

    // ── the network's two sides ─────────────────────────────────────────────
    @Override public void runOnServer(Runnable work) { serverWork.add(work); }
    @Override public void runOnClient(Runnable work) { clientWork.add(work); }
    @Override public ServerPlayer serverPlayer() { return player; }

    // ── ticks and frames ────────────────────────────────────────────────────
    public void tick() {
        // Here the server and then the client tick in turn on one thread, and each tick ends with
        // one frame at partial tick 1. Minecraft runs the integrated server on its own thread and
        // draws frames apart from ticks.
        ticks++;
        runQueued(serverWork);
        // The player's horizontal velocity is set outright from the previous tick's input, keeping
        // only the vertical part, unlike Minecraft's accelerated and friction-damped walking.
        player.m_20334_(walk.f_82479_, player.m_20184_().f_82480_, walk.f_82481_);
        server.tickEntities();
        track();
        syncHands();

        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        runQueued(clientWork);
        updateMovementInput();
        client.tickEntities();
        mc.m_91106_().m_120389_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        frame(1.0f);
    }

    public void run(int n) { for (int i = 0; i < n; i++) tick(); }

    private static void runQueued(List<Runnable> queue) {
        List<Runnable> now = new ArrayList<>(queue);
        queue.clear();
        now.forEach(Runnable::run);
    }

    /** Keeps a client copy of each server entity (same id and UUID) in step, and drops removed ones. */
    private void track() {
        // Every server entity's whole state is copied to its client copy each tick, while
        // Minecraft's tracker sends periodic, quantized updates that the client interpolates.
        Set<Integer> live = new HashSet<>();
        for (Entity e : server.allEntities()) {
            live.add(e.m_19879_());
            Entity copy = tracked.get(e.m_19879_());
            if (copy == null) {
                copy = e.m_6095_().m_20615_(client);
                copy.m_20234_(e.m_19879_());
                copy.m_20084_(e.m_20148_());
                copy.copyStateFrom(e);
                client.addTracked(copy);
                tracked.put(e.m_19879_(), copy);
            }
            copy.copyStateFrom(e);
        }
        tracked.entrySet().removeIf(t -> {
            if (live.contains(t.getKey())) return false;
            t.getValue().m_142687_(Entity.RemovalReason.DISCARDED);
            return true;
        });
    }

    /** Sends the server's hand items to the client player when they changed there, as slot updates do. */
    private void syncHands() {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack now = player.m_21120_(hand);
            if (!ItemStack.m_41728_(now, lastSynced[hand.ordinal()])) {
                lastSynced[hand.ordinal()] = now.m_41777_();
                localPlayer.m_21008_(hand, now.m_41777_());
            }
        }
    }

    private void updateMovementInput() {
        Input input = localPlayer.f_108618_;
        boolean screen = mc.f_91080_ != null;
        input.f_108568_ = !screen && heldKeys.contains(GLFW.GLFW_KEY_W);
        input.f_108569_ = !screen && heldKeys.contains(GLFW.GLFW_KEY_S);
        input.f_108570_ = !screen && heldKeys.contains(GLFW.GLFW_KEY_A);
        input.f_108571_ = !screen && heldKeys.contains(GLFW.GLFW_KEY_D);
        input.f_108572_ = !screen && heldKeys.contains(GLFW.GLFW_KEY_SPACE);
        input.f_108573_ = player.m_6144_();
        input.f_108567_ = (input.f_108568_ ? 1 : 0) - (input.f_108569_ ? 1 : 0);
        input.f_108566_ = (input.f_108570_ ? 1 : 0) - (input.f_108571_ ? 1 : 0);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(localPlayer, input));
        float yaw = (float) Math.toRadians(player.m_146908_());
        // Walking speed here is a fixed 0.2 blocks per axis with no sprint or sneak change.
        // Holding W and A gives f = s = 0.2, so the speed is about 0.28, whereas Minecraft
        // normalizes diagonal input to length 1.
        double speed = 0.2;
        double f = input.f_108567_ * speed, s = input.f_108566_ * speed;
        walk = new Vec3(s * Math.cos(yaw) - f * Math.sin(yaw), 0, f * Math.cos(yaw) + s * Math.sin(yaw));
    }

    /** Draws one frame: camera, level stage, entity renderers, hand, overlays, then the open screen. */
    public void frame(float partialTick) {
        Frame.clear();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        Entity camEntity = mc.m_91288_() == null ? localPlayer : mc.m_91288_();
        Camera camera = mc.f_91063_.m_109153_();
        camera.m_90575_(camEntity, partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, partialTick,
                camera.m_90590_(), camera.m_90589_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setAngles(angles.getYaw(), angles.getPitch(), angles.getRoll());

        PoseStack pose = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, camera));
        Vec3 cam = camera.m_90583_();
        Frustum frustum = new Frustum(cam);
        for (Entity e : client.allEntities()) render(e, frustum, cam, partialTick, pose);
        handRendered = !MinecraftForge.EVENT_BUS.post(new RenderHandEvent());

        GuiGraphics g = new GuiGraphics();
        if (!mc.f_91066_.f_92062_) {
            for (VanillaGuiOverlay o : VanillaGuiOverlay.values())
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), g, partialTick, o.type()));
        }
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, 0, 0, partialTick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> void render(T e, Frustum frustum, Vec3 cam, float pt, PoseStack pose) {
        EntityRenderer<T> r = (EntityRenderer<T>) mc.m_91290_().renderers.get(e.m_6095_());
        if (r == null || !r.m_5523_(e, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) return;
        // Every entity is drawn at full brightness 0xF000F0 here, while Minecraft passes each
        // entity's packed block and sky light.
        r.m_7392_(e, Mth.m_14179_(pt, e.f_19859_, e.m_146908_()), pt, pose, mc.m_91269_().m_110104_(), 0xF000F0);
    }

    // ── the player's input ──────────────────────────────────────────────────
    /** Puts a stack in the player's hand, on both sides. */
    public void hold(InteractionHand hand, ItemStack stack) {
        player.m_21008_(hand, stack);
        lastSynced[hand.ordinal()] = stack.m_41777_();
        localPlayer.m_21008_(hand, stack.m_41777_());
    }

    public void hold(Item item) { hold(InteractionHand.MAIN_HAND, new ItemStack(item)); }

    public void creative(boolean on) { player.m_150110_().f_35937_ = on; localPlayer.m_150110_().f_35937_ = on; }

    public void sneak(boolean on) { player.m_20260_(on); localPlayer.m_20260_(on); }

    public void moveTo(double x, double y, double z) {
        player.m_7678_(x, y, z, player.m_146908_(), player.m_146909_());
        localPlayer.copyStateFrom(player);
    }

    public void look(float yaw, float pitch) {
        player.m_146922_(yaw); player.m_146926_(pitch);
        localPlayer.m_146922_(yaw); localPlayer.m_146926_(pitch);
    }

    /** Turns the player's eyes toward a point. */
    public void lookAt(Vec3 target) {
        Vec3 d = target.m_82546_(player.m_146892_());
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        float pitch = (float) Math.toDegrees(-Math.atan2(d.f_82480_, d.m_165924_()));
        look(yaw, pitch);
    }

    /** Uses the held item in the air: on the client, then on the server. */
    public InteractionResult useItem(InteractionHand hand) {
        Item ci = localPlayer.m_21120_(hand).m_41720_();
        ci.m_7203_(client, localPlayer, hand);
        InteractionResultHolder<ItemStack> r = player.m_21120_(hand).m_41720_().m_7203_(server, player, hand);
        if (r.m_19095_() != player.m_21120_(hand)) player.m_21008_(hand, r.m_19095_());
        return r.m_19089_();
    }

    public InteractionResult useItem() { return useItem(InteractionHand.MAIN_HAND); }

    /** Uses the held item on a block face: the block's own use first (unless sneaking), then the item's. */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        Vec3 at = new Vec3(pos.m_123341_() + 0.5 + face.dx * 0.5, pos.m_123342_() + 0.5 + face.dy * 0.5, pos.m_123343_() + 0.5 + face.dz * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        InteractionResult result = InteractionResult.PASS;
        for (Player p : List.of(localPlayer, player)) {
            Level level = p.m_9236_();
            BlockState state = level.m_8055_(pos);
            // Sneaking always skips the block's own use here, while Minecraft still uses the block
            // when both hands are empty.
            InteractionResult r = p.m_6144_() ? InteractionResult.PASS : state.m_60734_().m_6227_(state, level, pos, p, hand, hit);
            if (!r.m_19077_()) r = p.m_21120_(hand).m_41720_().m_6225_(new UseOnContext(p, hand, hit));
            result = r;
        }
        return result;
    }

    /** Right-clicks the entity looked at, as the client then the server do. */
    public InteractionResult interact(Entity target) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        Entity copy = tracked.get(target.m_19879_());
        if (copy != null) copy.m_6096_(localPlayer, hand);
        return server.m_6815_(target.m_19879_()) == null ? InteractionResult.PASS : target.m_6096_(player, hand);
    }

    public boolean attack(Entity target, float damage) { return target.m_6469_(DamageSource.playerAttack(player), damage); }

    /** What the player's crosshair is on, from the server's side: the nearest pickable entity before the block looked at. */
    public HitResult crosshair() {
        // Blocks and entities are both picked within 5 blocks here. Minecraft takes block reach
        // from the game mode and caps entity picks at 3 blocks outside creative.
        HitResult block = player.m_19907_(5.0, 1.0f, false);
        Vec3 eye = player.m_146892_(), reach = block.m_82450_();
        EntityHitResult entity = ProjectileUtil.m_37287_(player, eye, reach, player.m_20191_().m_82369_(reach.m_82546_(eye)).m_82400_(1.0), Entity::m_6087_, 25.0);
        return entity != null ? entity : block;
    }

    /**
     * Clicks a mouse button in the game; true when the mod canceled it. An uncanceled right click
     * uses the entity, the block or the air under the crosshair with the held item, unless a screen
     * is open: the screen takes the click.
     */
    public boolean click(int button) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, GLFW.GLFW_PRESS, 0))) return true;
        if (mc.f_91080_ != null) return false;
        if (button != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return false;
        HitResult hit = crosshair();
        if (hit instanceof EntityHitResult eh && interact(eh.m_82443_()).m_19077_()) return false;
        if (hit instanceof BlockHitResult bh && hit.m_6662_() == HitResult.Type.BLOCK && useItemOn(bh.m_82425_(), bh.m_82434_()).m_19077_()) return false;
        useItem();
        return false;
    }

    public void press(int key) { heldKeys.add(key); KeyMapping.set(key, true); }
    public void release(int key) { heldKeys.remove(key); KeyMapping.set(key, false); }
    public void tap(int key) { press(key); release(key); }

    /** Moves the real cursor of the window (in grabbed mode, GLFW's virtual cursor). */
    public void moveCursor(double dx, double dy) {
        long w = mc.m_91268_().m_85439_();
        if (w == 0) return;
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(w, x, y);
        GLFW.glfwSetCursorPos(w, x[0] + dx, y[0] + dy);
    }

    /** Types text into the focused box of the open screen. */
    public void type(String text) { for (char c : text.toCharArray()) mc.f_91080_.m_5534_(c, 0); }

    public void clearFocused() {
        GuiEventListener f = mc.f_91080_.m_7222_();
        while (f instanceof EditBox b && !b.m_94155_().isEmpty())
            mc.f_91080_.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
    }

    /** The value of the open screen's n-th text box. */
    public String screenBox(int n) {
        return mc.f_91080_.m_6702_().stream().filter(l -> l instanceof EditBox).map(l -> ((EditBox) l).m_94155_()).toList().get(n);
    }

    /** Clicks the widget of the open screen whose label is the given text; false when none is there. */
    public boolean pressButton(String label) {
        for (GuiEventListener l : mc.f_91080_.m_6702_()) {
            if (l instanceof AbstractWidget w && w.m_6035_().getString().equals(label))
                return mc.f_91080_.m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0);
        }
        return false;
    }

    public void setBlock(BlockPos pos, Block block) { server.m_46597_(pos, block.m_49966_()); }

    /** Places a block as the player would, letting it pick its state. */
    public void placeBlock(Block block, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.f_82478_, Direction.UP, pos, false);
        server.m_46597_(pos, block.m_5573_(new BlockPlaceContext(server, player, player.m_21205_(), hit)));
    }

    /** Powers a block by putting a redstone block beside it. */
    public void power(BlockPos beside) { setBlock(beside, Blocks.f_50330_); }

    /** Runs a chat command as the player; the dispatcher's errors are shown to the player. */
    public int command(String line) {
        String cmd = line.startsWith("/") ? line.substring(1) : line;
        try {
            return commands.execute(cmd, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.m_5661_(Component.m_237113_(e.getMessage()), false);
            return 0;
        }
    }

    /** The client's copy of a server entity. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T clientCopy(T serverEntity) { return (T) tracked.get(serverEntity.m_19879_()); }
}
