/*
 * Default line spacing: multiplier 2, plus 6 added.
 */
package app.layout;

public abstract class LayoutDefaults {
    public static final float DEFAULT_LINESPACING_MULTIPLIER;
    public static final float DEFAULT_LINESPACING_ADDITION;

    static {
        DEFAULT_LINESPACING_MULTIPLIER = 2;
        DEFAULT_LINESPACING_ADDITION = 6;
    }

}
