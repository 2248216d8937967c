/*
 * Runs the quick-pay onboarding request inside the promo banner tracker's auth-flow tracking.
 */
package app.di2

import app.promo.PaymentGuard
import app.promo.PromoBannerTracker
import app.quickpay2.QuickPayDelegate as Coordinator
import javax.inject.Provider
import quickpay.widget.QuickPayWidgetManager

internal class PaymentWidgetInteractor(
    private val coordinatorProvider: Provider<Coordinator>,
    private val synoLiaAnalytics: PaymentGuard,
    private val promoBannerAnalytics: PromoBannerTracker,
    private val widgetManager: QuickPayWidgetManager
) {

    /**
     * The delegate is fetched inside the tracked block, so the Provider is queried only when
     * trackAuthFlow runs that block.
     */
    suspend fun awaitPromoWidget() =
        promoBannerAnalytics.trackAuthFlow { coordinatorProvider.get().showOnboardingIfNeeded(true) }

}
