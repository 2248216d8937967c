package pay.api;

import strings.StringUtils;

public abstract class PaymentEndpoints {
    /**
     * Computed once at class load from the full path and "screens/".
     */
    public static final String PAYMENT_STATUS_PATH = StringUtils.substringAfter("pay/v1/screens/quickpay/payment/status", "screens/");
}
