/*
 * Builds, once at class load, a table that turns app.config.Theme ordinals into switch case
 * numbers: DARK gives 1, LIGHT 2 and SYSTEM 3. A constant missing at run time leaves its slot at
 * 0.
 */
package app.bottomsheet;

import app.config.Theme;

public abstract class ThemeMapping {
    public static final int[] $SwitchMap$app$analytics$Theme;

    static {
        int[] iArr = new int[Theme.values().length];
        try {
            iArr[Theme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[Theme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[Theme.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$analytics$Theme = iArr;
    }
}
