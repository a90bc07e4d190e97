// Stand-in for Minecraft 1.20.1's Component, written from this mod's callers.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * A class holding plain text only; Minecraft's Component is an interface whose values also carry
 * style, siblings and format arguments.
 */
public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) { this.text = text; this.translatable = translatable; }

    public static Component m_237113_(String text) { return new Component(text, false); }
    public static Component m_237115_(String key) { return new Component(key, true); }

    /** The host loads each mod's en_us language file from its resources. */
    public static void loadLanguage(String modId) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            LANGUAGE.putAll(entries);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString() { return translatable ? LANGUAGE.getOrDefault(text, text) : text; }

    @Override public String toString() { return getString(); }
}
