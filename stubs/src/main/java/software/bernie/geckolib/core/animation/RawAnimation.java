// Stand-in for GeckoLib 4's RawAnimation, written from this mod's callers.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    public record Stage(String animationName) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    /**
     * Records no loop type, unlike GeckoLib, whose stage is marked as looping.
     */
    public RawAnimation thenLoop(String animationName) { stages.add(new Stage(animationName)); return this; }

    public List<Stage> getAnimationStages() { return stages; }
}
