/*
 * A StickyStrategy with no members of its own, shared as INSTANCE.
 */
package app.sticky;

public final class StickyStrategyDefault implements StickyStrategy {
    public static final StickyStrategyDefault INSTANCE = new StickyStrategyDefault();
}
