package app.payment.ui;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum UiLanguage {
    SYSTEM,
    RU,
    EN;
    
    /**
     * Built once from values(): SYSTEM, RU and EN, in order.
     */
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesFactory.create(values());
    }
}
