package app.payment.ui;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum PaymentEnvironment {
    PRODUCTION,
    SANDBOX;
    
    /**
     * Built once at class load from values(), PRODUCTION then SANDBOX.
     */
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesFactory.create(values());
    }
}
