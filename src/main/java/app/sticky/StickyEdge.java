/*
 * The two edges, START and END, that a sticky item can pin to.
 */
package app.sticky;



public enum StickyEdge {
    START,
    END;

    private static final kotlin.enums.EnumEntries<StickyEdge> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
