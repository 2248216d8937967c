/*
 * A second member-less StickyStrategy, also exposed as an INSTANCE singleton.
 */
package app.sticky;

public final class StickyStrategyNone implements StickyStrategy {
    public static final StickyStrategyNone INSTANCE = new StickyStrategyNone();
}
