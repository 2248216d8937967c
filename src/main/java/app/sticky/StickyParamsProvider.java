package app.sticky;

public interface StickyParamsProvider {
    /**
     * May return null; callers then treat the item as not sticky.
     */
    StickyParams getStickyParams();
}
