// Stand-in for Forge 47's SimpleChannel, written from this mod's callers: messages are encoded to
// bytes, decoded on the other side and handed to their handler; the host's side is the sink.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Where each side's main-thread work goes and who the client's player is on the server. */
    public interface Sides {
        void runOnServer(Runnable work);
        void runOnClient(Runnable work);
        ServerPlayer serverPlayer();
    }

    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    /**
     * The host must set this before any message is sent; unlike Forge, no connection carries the
     * message, and these hooks stand for both sides.
     */
    public static Sides sides;

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Message<?>> byId = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public Map<Class<?>, ?> messages() { return byType; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, direction); }

    public <M> void sendToServer(M message) { send(message, NetworkDirection.PLAY_TO_SERVER, null); }

    /**
     * The target player is passed on but never used, so the message reaches the one client side
     * through sides, whereas Forge sends it only on that player's connection.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { send(message, NetworkDirection.PLAY_TO_CLIENT, target.player()); }

    @SuppressWarnings("unchecked")
    private <M> void send(M message, NetworkDirection direction, ServerPlayer to) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction != direction) throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " may only be sent " + m.direction);
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.m_130130_(m.id);
        m.encoder.accept(message, out);
        // The bytes are decoded straight back in this process on the sending thread instead of
        // going over the network.
        receive(new FriendlyByteBuf(Unpooled.wrappedBuffer(out.unwrap())), direction);
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf in, NetworkDirection direction) {
        Message<M> m = (Message<M>) byId.get(in.m_130242_());
        M decoded = m.decoder.apply(in);
        boolean toServer = direction == NetworkDirection.PLAY_TO_SERVER;
        Consumer<Runnable> mainThread = toServer ? sides::runOnServer : sides::runOnClient;
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, toServer ? sides.serverPlayer() : null, mainThread);
        // The handler runs at once on the sending thread, whereas Forge's consumerMainThread
        // queues it onto the receiving side's main thread and marks the packet handled.
        m.handler.accept(decoded, () -> ctx);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel; this.type = type; this.id = id; this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> h) { handler = h; return this; }

        public void add() {
            if (channel.byId.containsKey(id)) throw new IllegalStateException("Duplicate message id " + id + " on " + channel.name);
            Message<M> m = new Message<>(id, type, direction, encoder, decoder, handler);
            channel.byType.put(type, m);
            channel.byId.put(id, m);
        }
    }
}
