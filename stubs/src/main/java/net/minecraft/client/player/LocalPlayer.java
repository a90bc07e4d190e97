// Stand-in for Minecraft 1.20.1's LocalPlayer, written from this mod's callers: the client's copy
// of the player, moved by the host from the server's.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level) { super(level); }

    @Override public void m_8119_() {}
}
