package app.di2

import app.promo.PaymentGuard
import app.promo.PromoBannerTracker
import app.promo.ProductEventReporter
import app.quickpay2.QuickPayDelegate
import payment.entry.AnalyticsEvent
import quickpay.widget.QuickPayWidgetManager

/**
 * What the widgets' div actions reach of quick pay (AppComponent builds it as
 * QuickPayDependencies): the delegate, the promo banner's and the payment toggle's analytics, and
 * the widget manager. The delegate is read when an action comes, as it is built after the widgets.
 */
internal class EventSource(
    val quickPayRef: () -> QuickPayDelegate,
    val promoBannerTracker: PromoBannerTracker,
    val paymentGuard: PaymentGuard,
    private val productEventReporter: ProductEventReporter,
) {
    val quickPayWidgetManager: QuickPayWidgetManager get() = quickPayRef().widgetManager

    fun onWidgetShown(params: Map<String, String>) {
        productEventReporter.logProductEvent(AnalyticsEvent("Widget_Shown", params))
    }

    /**
     * Authorizes the user for quick pay through the auth manager (the OAuth session, then the
     * BST), tracked for the promo banner click that led here; the widgets reload once it succeeds.
     */
    suspend fun dispatch() {
        val delegate = quickPayRef()
        val auth = delegate.authorizationManager
        promoBannerTracker.trackAuthFlow {
            auth.ensureAuthorized().mapCatching { auth.refreshRegularBst(null, false, null).getOrThrow() }
        }.onSuccess { delegate.widgetManager.refreshAll() }
    }
}
