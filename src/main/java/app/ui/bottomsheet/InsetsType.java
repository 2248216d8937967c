/*
 * Pairs two inset kinds with integer masks returned by getInsetsTypeMask.
 */
package app.ui.bottomsheet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InsetsType {
    /**
     * Masks 16 and 1 are distinct single bits, so OR-ing both gives 17 with no overlap.
     */
    SYSTEM_GESTURES(16),
    STATUS_BARS(1);

    private final int insetsTypeMask;

    InsetsType(int insetsTypeMask) {
        this.insetsTypeMask = insetsTypeMask;
    }

    private static final EnumEntries $ENTRIES =
            EnumEntriesKt.enumEntries(values());

    public final int getInsetsTypeMask() {
        return insetsTypeMask;
    }
}
