package app.payment.redirect

import analytics.Analytics as AnalyticsReporter
import app.common.AnalyticsProvider
import app.payment.analytics.OrderTokenEvent
import app.payment.component.PaymentComponent

/**
 * Loads the payment order for [paymentUrl] and reports its order token
 * (empty when unavailable) to analytics.
 */
class RedirectResultCoroutine(
    private val paymentComponent: PaymentComponent,
    private val paymentUrl: String,
) {
    suspend operator fun invoke() {
        val b1 = paymentComponent
        // A failed lookup or a missing token still sends the event, with an empty string as the
        // token.
        val orderToken = b1.paymentOrderRepositoryProvider.get().getOrderMetaInfo(paymentUrl).getOrNull()?.orderToken
        (AnalyticsProvider.get(b1.core) as AnalyticsReporter).report(
            OrderTokenEvent(orderToken.orEmpty())
        )
    }
}
