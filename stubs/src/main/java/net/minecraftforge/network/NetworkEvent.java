// Stand-in for Forge 47's NetworkEvent, written from this mod's callers.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** The receiving side's view of one message. */
    public static class Context {
        @Nullable private final ServerPlayer sender;
        private final Consumer<Runnable> mainThread;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender, Consumer<Runnable> mainThread) {
            this.sender = sender; this.mainThread = mainThread;
        }

        @Nullable public ServerPlayer getSender() { return sender; }

        /** Runs the work on the receiving side's next tick. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> f = new CompletableFuture<>();
            mainThread.accept(() -> { work.run(); f.complete(null); });
            return f;
        }

        /** Forge hands an unhandled packet on; here every packet has its one handler. */
        public void setPacketHandled(boolean handled) {}
    }
}
