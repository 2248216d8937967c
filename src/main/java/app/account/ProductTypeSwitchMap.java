/*
 * Holds a table, built once at class load, that turns an AuthSource ordinal into a switch case
 * number: ACCOUNT_MANAGER gives 1, BROWSER gives 2 and any other constant gives 0.
 */
package app.account;

import app.auth.AuthSource;

public abstract class ProductTypeSwitchMap {
    public static final int[] $SwitchMap$app$auth$AuthSource;

    static {
        int[] iArr = new int[AuthSource.values().length];
        try {
            iArr[AuthSource.ACCOUNT_MANAGER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AuthSource.BROWSER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$auth$AuthSource = iArr;
    }
}
