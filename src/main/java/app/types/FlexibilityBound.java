/*
 * Three kinds of flexibility bound; $ENTRIES holds them as an EnumEntries list.
 */
package app.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FlexibilityBound {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
