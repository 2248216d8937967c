/*
 * Three lifecycle stages, CREATED, STARTED and CLEARED, declared in that order, so their ordinals
 * run from 0 to 2.
 */
package app.quickpay2;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LifecycleState {
    CREATED,
    STARTED,
    CLEARED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
