/*
 * Callbacks for a payment flow: readiness, loading, state changes, success, failure, results,
 * dismissal and back presses. The two payment-method callbacks have empty default bodies, so an
 * implementer may leave them out.
 */
package app.payment.ui;

import com.yandex.pay.quickpay.api.FailureDetails;
import com.yandex.pay.quickpay.api.QuickPayResult;

public interface PaymentEventListener {
    void onBackPressed();

    void onDismiss();

    void onFailure(FailureDetails failureDetails);

    void onReady();

    void onResult(QuickPayResult quickPayResult);

    void onStateChanged(PaymentMarker paymentMarker);

    void onSuccess(QuickPayResult quickPayResult);

    void setLoading(boolean loading);

    /** The payment methods widget's choice; none of the app's listeners takes it. */
    default void onPaymentMethodSelected() {}

    default void onPaymentMethodSelectionError() {}
}
