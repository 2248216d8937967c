/*
 * Seven fixed reason constants that also implement MerchantResult, so any of them can be returned
 * where that interface is expected.
 */
package app.payment.errors2;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PaymentFailureReason implements MerchantResult {
    PAYMENT_ERROR,
    POLLING_TIMEOUT,
    CANCELLED,
    ORDER_NOT_FOUND,
    ORDER_EXPIRED,
    NETWORK_ERROR,
    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
