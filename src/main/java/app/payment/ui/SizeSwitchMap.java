/*
 * Maps ButtonSize ordinals to case numbers, SMALL to 1 and MEDIUM to 2; each store is guarded, so
 * a constant missing at run time leaves 0.
 */
package app.payment.ui;

public abstract class SizeSwitchMap {
    public static final int[] $SwitchMap$app$payment$ui$ButtonSize;

    static {
        int[] map = new int[ButtonSize.values().length];
        try {
            map[ButtonSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ButtonSize.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$payment$ui$ButtonSize = map;
    }
}
