// Stand-in for Minecraft 1.20.1's SoundManager, written from this mod's callers: plays sounds
// named in a sounds.json and ticks the tickable ones until they stop.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<SoundInstance> playing = new ArrayList<>();

    public List<SoundInstance> playing() { return playing; }

    public void m_120367_(SoundInstance sound) {
        // Reads sounds.json on every call; Minecraft checks sounds loaded at resource reload.
        if (!known(sound.m_7904_())) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", sound.m_7904_());
            return;
        }
        // Non-tickable sounds stay listed forever; Minecraft drops any sound once its audio
        // finishes.
        playing.add(sound);
    }

    public void m_120389_() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (s instanceof TickableSoundInstance t) {
                if (!t.m_7801_()) t.m_7788_();
                if (t.m_7801_()) playing.remove(s);
            }
        }
    }

    private static boolean known(ResourceLocation id) {
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + id.m_135827_() + "/sounds.json")) {
            if (in == null) return false;
            JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return sounds.has(id.m_135815_());
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
