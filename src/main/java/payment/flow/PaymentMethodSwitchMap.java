/*
 * Lookup table indexed by AuthType ordinal that a switch reads: BIOMETRIC maps to 1, REGULAR to 2,
 * and every other constant stays 0.
 */
package payment.flow;

import app.error2.AuthType;

public abstract class PaymentMethodSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AuthType.values().length];
        try {
            iArr[AuthType.BIOMETRIC.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AuthType.REGULAR.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
