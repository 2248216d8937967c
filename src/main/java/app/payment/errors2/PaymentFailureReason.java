package app.payment.errors2;

import O6.Z0_2;

import Dn.a_2;

/**
 * Each constant is a MerchantResult, so it can be returned wherever one is expected.
 */
public enum PaymentFailureReason implements MerchantResult {
    PAYMENT_ERROR,
    POLLING_TIMEOUT,
    CANCELLED,
    ORDER_NOT_FOUND,
    ORDER_EXPIRED,
    NETWORK_ERROR,
    UNKNOWN;

    private static final a_2 $ENTRIES = Z0_2.a(values());
}
