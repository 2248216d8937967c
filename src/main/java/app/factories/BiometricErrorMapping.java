/*
 * Builds a table, indexed by BiometricError ordinal, that holds the case numbers 1 to 8 for eight
 * of its constants; any other ordinal keeps 0.
 */
package app.factories;

import app.error2.BiometricError;

public abstract class BiometricErrorMapping {
    public static final int[] $SwitchMap$app$error2$BiometricError;

    static {
        int[] values = new int[BiometricError.values().length];
        try {
            // Each assignment has its own try. A constant missing from the enum at run time raises
            // NoSuchFieldError, which then skips only that entry and leaves it at 0.
            values[BiometricError.USER_CANCELLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[BiometricError.LOCKOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[BiometricError.LOCKOUT_PERMANENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[BiometricError.NO_BIOMETRICS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[BiometricError.NO_HARDWARE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[BiometricError.HARDWARE_UNAVAILABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[BiometricError.VERIFICATION_FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            values[BiometricError.OTHER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$error2$BiometricError = values;
    }
}
