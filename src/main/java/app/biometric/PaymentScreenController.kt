/*
 * Groups the collaborators a payment screen works with: reporter, bottom sheet presenter, merchant
 * config, haptic helper, process manager, state listener holder and widget manager. It also
 * derives its own coroutine scope from the one passed in. Other classes in the package, such as
 * StateCollector, reach these collaborators through the internal properties.
 */
package app.biometric

import app.bottomsheet.config.BottomSheetScreenPresenter
import app.order2.PaymentProcessManager
import app.payment.ui.MerchantConfig
import app.promo.ProductEventReporter
import events.QuickPayStateListenerHolder as Dependency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import quickpay.widget.QuickPayWidgetManager

internal class PaymentScreenController(
    internal val analyticsReporter: ProductEventReporter,
    internal val bottomSheetScreenPresenter: BottomSheetScreenPresenter,
    internal val config: MerchantConfig,
    internal val hapticFeedback: HapticFeedbackHelper,
    internal val paymentProcessManager: PaymentProcessManager,
    val paymentStatusScreenPresentationReporter: PaymentProcessManager,
    scope: CoroutineScope,
    internal val stateListenerHolder: Dependency,
    val widgetManager: QuickPayWidgetManager,
) {
    /**
     * Keeps the caller's dispatcher and other context elements but swaps its Job for a fresh
     * SupervisorJob. A failing child therefore does not cancel its siblings, and cancelling the
     * caller's scope does not reach coroutines started here.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineScope(scope.coroutineContext.minusKey(Job).plus(SupervisorJob()))
}
