// Stand-in for GeckoLib 4's GeoModel, written from this mod's callers: the bones come from the
// geo model JSON in the mod's resources, baked once per model file and shared by every GeoModel.
package software.bernie.geckolib.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, Map<String, GeoBone>> BAKED = new java.util.HashMap<>();
    private java.util.Set<String> animations;

    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);

    public Optional<GeoBone> getBone(String name) { return Optional.ofNullable(bones(null).get(name)); }

    /** The model's bones by name, read once from its geo JSON. */
    public Map<String, GeoBone> bones(T animatable) {
        return BAKED.computeIfAbsent(getModelResource(animatable), GeoModel::load);
    }

    /** The names of the model's animations, read once from its animation JSON. */
    public java.util.Set<String> animations(T animatable) {
        if (animations == null) animations = readJson(getAnimationResource(animatable)).getAsJsonObject("animations").keySet();
        return animations;
    }

    public static JsonObject readJson(ResourceLocation id) {
        try (InputStream in = GeoModel.class.getResourceAsStream("/assets/" + id.m_135827_() + "/" + id.m_135815_())) {
            if (in == null) throw new IllegalStateException("Missing resource " + id);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + id, e);
        }
    }

    private static Map<String, GeoBone> load(ResourceLocation id) {
        Map<String, GeoBone> out = new LinkedHashMap<>();
        for (JsonElement geo : readJson(id).getAsJsonArray("minecraft:geometry")) {
            for (JsonElement b : geo.getAsJsonObject().getAsJsonArray("bones")) {
                JsonObject bone = b.getAsJsonObject();
                String name = bone.get("name").getAsString();
                out.put(name, new GeoBone(name, bone.has("parent") ? bone.get("parent").getAsString() : null));
            }
        }
        return out;
    }

    /** The names of the bones drawn: those not hidden, under no parent that hides its children. */
    public List<String> visibleBones(T animatable) {
        Map<String, GeoBone> all = bones(animatable);
        List<String> out = new ArrayList<>();
        for (GeoBone bone : all.values()) {
            boolean shown = !bone.isHidden();
            for (GeoBone p = all.get(bone.getParentName()); p != null; p = all.get(p.getParentName())) shown &= !p.isHidingChildren();
            if (shown) out.add(bone.getName());
        }
        return out;
    }
}
