// Stand-in for GeckoLib 4's AnimatableManager, written from this mod's callers.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    /**
     * The animatable is ignored; GeckoLib's constructor calls its registerControllers, which this
     * stub leaves to AnimatableInstanceCache.
     */
    public AnimatableManager(GeoAnimatable animatable) {}

    public Map<String, AnimationController<?>> getAnimationControllers() { return controllers; }

    public ControllerRegistrar registrar() { return new ControllerRegistrar(this); }

    public static class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) { this.manager = manager; }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> c : controllers) manager.controllers.put(c.getName(), c);
            return this;
        }
    }
}
