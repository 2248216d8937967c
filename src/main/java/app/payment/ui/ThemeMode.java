/*
 * Theme choice of system, light or dark, with its entries built once, when the class loads, into a
 * private EnumEntries list.
 */
package app.payment.ui;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ThemeMode {
    SYSTEM,
    LIGHT,
    DARK;
    
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
