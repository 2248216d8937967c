/*
 * Production or sandbox environment choice, with its entries built once, when the class loads,
 * into a private EnumEntries list.
 */
package app.payment.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentEnvironment {
    PRODUCTION,
    SANDBOX;
    
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
