/*
 * Maps each PaymentKind ordinal to a switch case number. PAY gets 1, and any slot left unset stays
 * 0.
 */
package app.payment3;

public abstract class PaymentSwitchMap {

    public static final int[] $SwitchMap$payment$PaymentKind;

    static {
        int[] iArr = new int[PaymentKind.values().length];
        try {
            iArr[PaymentKind.PAY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$payment$PaymentKind = iArr;
    }
}
