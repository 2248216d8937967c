/*
 * Wraps an EventSource as its policy; the view factory takes one.
 */
package app.payment.widget

import app.di2.EventSource

internal class PaymentPolicyHolder(val policy: EventSource)
