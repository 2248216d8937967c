/*
 * Holds the dependencies that the collect jobs read through their owner, and turns quick payment
 * off when a failure is reported. State is switched off in several places: the open sheets, the
 * stored settings, the coordinator and the widget.
 */
package app.factories

import app.coroutine.QuickPayStateRepository
import app.offline.batch.PayTicketBindingRepository
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder
import coordinator.CoordinatorProvider
import kotlinx.coroutines.CoroutineScope
import logging.Logger2
import quickpay.widget.QuickPayWidgetManager
import widget.RefreshRequest

internal class BiometricFailureHandler(
    val authorizationStateProvider: AuthorizationStateProvider,
    val bottomSheetHolder: BottomSheetHolder,
    val coordinatorProvider: CoordinatorProvider,
    val dpopRepository: PayTicketBindingRepository,
    val logger: Logger2,
    val scope: CoroutineScope,
    private val settingsRepository: QuickPayStateRepository,
    val widgetManager: QuickPayWidgetManager,
) {

    /**
     * The cause is only logged, and every failure gets the same teardown: sheets are dismissed
     * first, then the enabled flag is cleared in settings, the coordinator stops payment, and the
     * widget is asked to refresh with false.
     */
    suspend fun handleFailure(cause: Throwable) {
        logger.d("QuickPayBiometricFailureHandler: disabling quick payment", "cause" to cause)
        bottomSheetHolder.dismissAll()
        settingsRepository.setQuickPayEnabled(false)
        settingsRepository.clearEnabledState()
        coordinatorProvider.get().setPaymentEnabled(false)
        widgetManager.dispatch(RefreshRequest(false))
    }
}
