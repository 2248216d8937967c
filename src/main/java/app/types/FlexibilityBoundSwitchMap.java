/*
 * Case numbers run in reverse declaration order: lower bound 1, upper bound 2, inflexible 3.
 */
package app.types;

// Maps FlexibilityBound ordinals to the case numbers used by switch statements.
public abstract class FlexibilityBoundSwitchMap {
    public static final int[] $SwitchMap$app$types$FlexibilityBound;

    static {
        int[] mapping = new int[FlexibilityBound.values().length];
        // Each store catches NoSuchFieldError, so a constant missing from the enum at run time
        // leaves its slot at 0 and class setup still completes.
        try {
            mapping[FlexibilityBound.FLEXIBLE_LOWER_BOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FlexibilityBound.FLEXIBLE_UPPER_BOUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FlexibilityBound.INFLEXIBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$types$FlexibilityBound = mapping;
    }
}
