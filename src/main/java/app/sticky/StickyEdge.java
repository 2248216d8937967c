package app.sticky;

import enums.EntryList;

import app.util.EnumEntriesFactory;

/**
 * START puts the sticky copy at the top (Gravity.TOP) and END puts it at the bottom.
 */
public enum StickyEdge {
    START,
    END;

    private static final EntryList $ENTRIES = EnumEntriesFactory.createEntries(values());
}
