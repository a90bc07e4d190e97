// Stand-in for GeckoLib 4's AnimationState, written from this mod's callers.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private AnimationController<T> controller;

    /**
     * Keeps neither argument, unlike GeckoLib, which stores the animatable and partial tick.
     */
    public AnimationState(T animatable, float partialTick) {}

    void withController(AnimationController<T> controller) { this.controller = controller; }


    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
