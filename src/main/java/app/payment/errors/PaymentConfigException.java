package app.payment.errors;

import L2.d_2;

/**
 * Exception subclass of d_2 that forwards a message and a cause unchanged.
 */
public final class PaymentConfigException extends d_2 {
    public PaymentConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
