package app.payment.ui;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum ButtonSize {
    SMALL,
    MEDIUM;
    
    /**
     * Built once from values(). SizeSwitchMap relies on these constants' ordinals.
     */
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesFactory.create(values());
    }
}
