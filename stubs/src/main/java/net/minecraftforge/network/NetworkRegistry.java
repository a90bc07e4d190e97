// Stand-in for Forge 47's NetworkRegistry, written from this mod's callers.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepted;
        private Predicate<String> serverAccepted;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

        public ChannelBuilder networkProtocolVersion(Supplier<String> v) { this.version = v; return this; }
        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) { this.clientAccepted = p; return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) { this.serverAccepted = p; return this; }

        /** Both sides of this one process run the same protocol, so both must accept it. */
        public SimpleChannel simpleChannel() {
            String v = version.get();
            // Forge tests these predicates only against the remote side's version when a
            // connection is made, whereas this stub fails at build time if its own version is
            // refused.
            if (!clientAccepted.test(v) || !serverAccepted.test(v)) throw new IllegalStateException("Channel " + name + " refuses its own protocol " + v);
            SimpleChannel channel = new SimpleChannel(name);
            return channel;
        }
    }
}
