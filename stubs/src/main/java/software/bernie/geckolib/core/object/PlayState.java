// Stand-in for GeckoLib 4's PlayState, written from this mod's callers.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE }
