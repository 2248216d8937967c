/*
 * substringAfter yields "quickpay/payment/status", the part after "screens/", and returns the full
 * path if that marker is absent.
 */
package pay.api;

import kotlin.text.StringsKt;

public abstract class PaymentEndpoints {
    public static final String PAYMENT_STATUS_PATH = StringsKt.substringAfter("pay/v1/screens/quickpay/payment/status", "screens/", "pay/v1/screens/quickpay/payment/status");
}
