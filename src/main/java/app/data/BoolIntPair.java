/*
 * Immutable pair of a count and an enabled flag; the constructor takes count first.
 */
package app.data;

public final class BoolIntPair {
    public final boolean enabled;
    public final int count;

    public BoolIntPair(int count, boolean enabled) {
        this.enabled = enabled;
        this.count = count;
    }
}
