package app.payment.errors;

import L2.d_2;

/**
 * Exception subclass of d_2 that forwards a message and a cause unchanged.
 */
public final class PaymentNetworkException extends d_2 {
    public PaymentNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
