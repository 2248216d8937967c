package app.payment.widget

/**
 * Only wraps an EventSource, exposed as policy.
 */
class PaymentPolicyHolder(val policy: EventSource)
