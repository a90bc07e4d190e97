// Stand-in for GeckoLib 4's GeoBone, written from this mod's callers.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final String name;
    private final String parent;
    private boolean hidden;
    private boolean childrenHidden;

    public GeoBone(String name, String parent) { this.name = name; this.parent = parent; }

    public String getName() { return name; }
    public String getParentName() { return parent; }
    public boolean isHidden() { return hidden; }
    public boolean isHidingChildren() { return childrenHidden; }
    /** Hides the bone's own cubes and, until told otherwise, its children. */
    public void setHidden(boolean hidden) { this.hidden = hidden; this.childrenHidden = hidden; }
    public void setChildrenHidden(boolean hidden) { this.childrenHidden = hidden; }
}
