/*
 * Maps NumberDisplayMode ordinals to switch case numbers: REGULAR maps to 1 and MASKED maps to 2.
 */
package ui.cardinput;

import ui.cardinput.state.NumberDisplayMode;

public abstract class CardInputStateMapping {
    public static final int[] $SwitchMap$ui$cardinput$state$NumberDisplayMode;

    static {
        // Sized by the current enum, so any other constant keeps the default 0.
        int[] mapping = new int[NumberDisplayMode.values().length];
        // Each entry is caught on its own, so a constant that is missing at run time only leaves
        // its slot at 0.
        try {
            mapping[NumberDisplayMode.REGULAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[NumberDisplayMode.MASKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$ui$cardinput$state$NumberDisplayMode = mapping;
    }
}
