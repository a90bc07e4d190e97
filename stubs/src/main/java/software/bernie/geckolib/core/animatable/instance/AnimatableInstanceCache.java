// Stand-in for GeckoLib 4's AnimatableInstanceCache, written from this mod's callers: one
// animation manager per animatable, made with its controllers on first use.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private AnimatableManager<?> manager;

    public AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }

    public AnimatableManager<?> getManagerForId(long id) {
        if (manager == null) {
            manager = new AnimatableManager<>(animatable);
            animatable.registerControllers(manager.registrar());
        }
        return manager;
    }
}
