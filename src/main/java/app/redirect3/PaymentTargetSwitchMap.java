/*
 * Maps each PaymentTarget ordinal to a case number: 1 for ACCOUNT_MANAGER, 2 for BROWSER, and 0
 * for every other ordinal.
 */
package app.redirect3;

import app.redirect2.PaymentTarget;

// Ordinal lookup table for switches over RedirectMethod.
public abstract class PaymentTargetSwitchMap {
    public static final int[] $SwitchMap$app$redirect2$RedirectMethod;

    static {
        int[] is = new int[PaymentTarget.values().length];
        // Each NoSuchFieldError is caught, so a constant missing at runtime leaves its slot at 0
        // and does not break class initialization.
        try {
            is[PaymentTarget.ACCOUNT_MANAGER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PaymentTarget.BROWSER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$redirect2$RedirectMethod = is;
    }
}
