/*
 * Empty marker interface; PaymentEventListener.onStateChanged receives values of this type.
 */
package app.payment.ui;

public interface PaymentMarker {
}
