/*
 * Interface language choice: follow the system, Russian or English, with its entries built once
 * when the class loads.
 */
package app.payment.ui;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum UiLanguage {
    SYSTEM,
    RU,
    EN;
    
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
