// The host's record of the last frame drawn: text, rectangles, blits, line boxes, blocks and the
// model bones each entity's renderer drew, for a run or a test to read.
package host;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class Frame {
    public record Text(String text, int x, int y, int color) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {}
    public record Box(AABB box, float r, float g, float b) {}
    public record Model(Entity entity, ResourceLocation texture, List<String> bones, String animation, Matrix4f pose) {}

    public static final List<Text> TEXTS = new ArrayList<>();
    public static final List<Fill> FILLS = new ArrayList<>();
    public static final List<Blit> BLITS = new ArrayList<>();
    public static final List<Box> BOXES = new ArrayList<>();
    public static final List<BlockState> BLOCKS = new ArrayList<>();
    public static final List<Model> MODELS = new ArrayList<>();

    private Frame() {}

    public static void clear() {
        TEXTS.clear(); FILLS.clear(); BLITS.clear(); BOXES.clear(); BLOCKS.clear(); MODELS.clear();
    }

    /** The text drawn this frame, one string a line. */
    public static String text() {
        StringBuilder sb = new StringBuilder();
        for (Text t : TEXTS) sb.append(t.text()).append('\n');
        return sb.toString();
    }
}
