/*
 * Two button sizes, with their entries built once, when the class loads, into a private
 * EnumEntries list.
 */
package app.payment.ui;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ButtonSize {
    SMALL,
    MEDIUM;
    
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
