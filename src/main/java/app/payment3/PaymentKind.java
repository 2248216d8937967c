package app.payment3;

import Dn.a_2;

import O6.Z0_2;

public enum PaymentKind {
    PAY;

    /**
     * Built once from values(), so getEntries returns the same object every call.
     */
    private static final a_2 $ENTRIES = Z0_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
