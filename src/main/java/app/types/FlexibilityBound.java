package app.types;

import app.util.EnumEntriesFactory;

import enums.EntryList;

public enum FlexibilityBound {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND;

    /**
     * The entry list is built once from values(), in declaration order.
     */
    private static final EntryList $ENTRIES = EnumEntriesFactory.create(values());
}
