// Stand-in for GeckoLib 4's GeoBone, written from this mod's callers.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final String name;
    private final String parent;
    private boolean hidden;

    public GeoBone(String name, String parent) { this.name = name; this.parent = parent; }

    public String getName() { return name; }
    public String getParentName() { return parent; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
