// Stand-in for Minecraft 1.20.1's ClientGamePacketListener, written from this mod's callers.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
