// Stand-in for GeckoLib 4's AnimationController, written from this mod's callers: runs its handler
// each frame and keeps the animation it chose.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> { PlayState handle(AnimationState<A> state); }

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;

    /**
     * transitionTicks is ignored, so a new animation replaces the old one at once, whereas
     * GeckoLib blends between them over that many ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable; this.name = name; this.handler = handler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }

    public void setAnimation(RawAnimation animation) { this.currentAnimation = animation; }

    public void process(float partialTick) {
        AnimationState<T> state = new AnimationState<>(animatable, partialTick);
        state.withController(this);
        handler.handle(state);
    }
}
