/*
 * Enum with the single constant PAY; getEntries returns an EnumEntries list built once from
 * values().
 */
package app.payment3;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PaymentKind {
    PAY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
