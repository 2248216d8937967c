package app.payment.ui;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum ThemeMode {
    SYSTEM,
    LIGHT,
    DARK;
    
    /**
     * Built once at class load from values(), in declaration order.
     */
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesFactory.create(values());
    }
}
