/*
 * Builds two ordinal-to-case tables, each numbering its listed constants 1 to 3 in the order
 * written. A slot stays 0 when its constant cannot be resolved at run time.
 */
package app.quickpay2;

import app.payment.ui.ThemeMode;

import widget.BstRefreshPolicy;

// Ordinal lookup tables for switches over ThemeMode and BstRefreshPolicy.
public abstract class LifecycleSwitchMap {

    public static final int[] $SwitchMap$app$payment$ui$ThemeMode;

    /**
     * Indexed by BstRefreshPolicy ordinal: IF_NEEDED gives 1, FORCE 2 and SKIP 3.
     */
    public static final int[] $SwitchMap$app$policy$RunPolicy;

    static {
        // Sized by values(), so every ordinal has a slot, and constants not listed below read 0.
        int[] iArr = new int[ThemeMode.values().length];
        try {
            iArr[ThemeMode.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ThemeMode.DARK.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[ThemeMode.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$app$payment$ui$ThemeMode = iArr;
        // The BstRefreshPolicy table is built independently. An error for one constant leaves the other
        // slots set.
        int[] iArr2 = new int[BstRefreshPolicy.values().length];
        try {
            iArr2[BstRefreshPolicy.IF_NEEDED.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr2[BstRefreshPolicy.FORCE.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr2[BstRefreshPolicy.SKIP.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
        $SwitchMap$app$policy$RunPolicy = iArr2;
    }
}
