// Stand-in for Minecraft 1.20.1's PostChain, written from this mod's callers: a post effect read
// from its JSON resource.
package net.minecraft.client.renderer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public class PostChain {
    private final ResourceLocation name;
    private final JsonObject json;

    public PostChain(ResourceLocation name) throws java.io.IOException {
        try (InputStream in = PostChain.class.getResourceAsStream("/assets/" + name.m_135827_() + "/" + name.m_135815_())) {
            if (in == null) throw new java.io.FileNotFoundException(name.toString());
            // Only a passes array is checked; Minecraft's PostChain builds each pass and its
            // shaders.
            this.json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (!json.has("passes") || !json.get("passes").isJsonArray()) throw new java.io.IOException("Post chain " + name + " has no passes");
        this.name = name;
    }

    public String m_110022_() { return name.toString(); }
}
