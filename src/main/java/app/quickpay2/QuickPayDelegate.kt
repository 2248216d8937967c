/*
 * Wires QuickPay enablement, onboarding display, state-listener notifications and polling start-up
 * together around a set of injected repositories and managers. Both public suspend entry points
 * ask the payment manager to enable quick payment, handing it the current activity and
 * notifyPaymentEnabledStateChanged as the callback that persists and broadcasts the enabled flag.
 * Onboarding is shown only after that succeeds, and it needs fragmentManagerRef to be set first.
 * The activity and fragment manager are held weakly and may be null, while the two reconcile
 * methods share one lock so polling checks don't interleave.
 */
package app.quickpay2

import sdk.quickpay.QuickPayActivationManager
import app.promo.ProductEventReporter
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import events.QuickPayStateListenerHolder
import app.payment.ui.PaymentMarker
import logging.Log2
import app.payment.OfflinePayTicketsRepository
import app.biometric.QuickPayManager
import app.order2.PaymentProcessManager
import app.order2.QuickPayAuthManager
import engine.callbacks.QuickPayRemoteConfigLoader
import app.coroutine.QuickPayStateRepository
import app.bottomsheet.BottomSheetController
import bdui.query.BduiDocumentQuery
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder
import metrics.PaymentEntryEvent
import app.offline.batch.PayTicketBindingRepository
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import quickpay.widget.QuickPayWidgetManager

internal class QuickPayDelegate(
    internal val activationStateRepository: QuickPayActivationManager,
    internal val analyticsReporter: ProductEventReporter,
    internal val authorizationManager: QuickPayAuthManager,
    internal val authRepository: ContextualStateHolder,
    internal val bottomSheetHolder: BottomSheetHolder,
    internal val dpopRepository: PayTicketBindingRepository,
    internal val offlinePayTicketsRepository: OfflinePayTicketsRepository,
    internal val paymentOperations: QuickPayManager,
    internal val paymentProcessManager: PaymentProcessManager,
    private val remoteConfigLoader: QuickPayRemoteConfigLoader,
    private val scope: CoroutineScope,
    internal val settingsRepository: QuickPayStateRepository,
    internal val stateListenerHolder: QuickPayStateListenerHolder,
    val widgetManager: QuickPayWidgetManager,
) {

    /**
     * Removing the caller's Job and adding a parentless SupervisorJob keeps the caller's other
     * context, but cancelling the given scope does not cancel these coroutines, and one failing
     * launch does not cancel the others.
     */
    private val coroutineScope = CoroutineScope(scope.coroutineContext.minusKey(Job) + SupervisorJob())

    /**
     * Volatile so a reference set on one thread is seen by the coroutines that read it; get()
     * returns null once the object is collected.
     */
    @Volatile
    internal var fragmentManagerRef: WeakReference<FragmentManager>? = null

    @Volatile
    internal var fragmentRef: WeakReference<FragmentActivity>? = null

    internal val lock = Any()
    internal var pendingState: Pair<Any?, Any?>? = null

    /**
     * A collected or unset activity is passed on as null; the outcome comes straight from the
     * payment manager.
     */
    suspend fun checkPaymentEnabled(): Result<Unit> {
        val fm = fragmentRef?.get()
        return paymentOperations.enableQuickPayment(fm, ::notifyPaymentEnabledStateChanged)
    }

    /**
     * Returns the enablement result unchanged when it failed, when shouldShow is false, or when
     * the session already holds an AuthToken; e.g. success with shouldShow true and no token goes
     * on to show the onboarding sheet.
     */
    suspend fun showOnboardingIfNeeded(shouldShow: Boolean): Result<Unit> {
        val isAuthorized = authRepository.getSessionState().value is AuthToken
        val fm = fragmentRef?.get()
        val result =
            paymentOperations.enableQuickPayment(fm, ::notifyPaymentEnabledStateChanged)
        if (result.isFailure || !shouldShow || isAuthorized) {
            return result
        }

        Log2.logger.d("showOnboardingStoriesScreen")
        // Only a precondition check: an unset or collected reference throws IllegalStateException
        // here, after enablement has already run.
        fragmentManagerRef?.get()
            ?: error("FragmentManager not available. Call initUi() first.")

        analyticsReporter.logProductEvent(PaymentEntryEvent.ONBOARDING_STORIES)
        // The cast throws ClassCastException if the holder is any other BottomSheetHolder.
        val sheetHolder = bottomSheetHolder as BottomSheetController
        // Open sheets are dismissed before the document query is replaced, so only the onboarding
        // sheet is left to show.
        sheetHolder.dismissAll()
        val query = BduiDocumentQuery(
            params = emptyMap<Any?, Any?>(),
            path = "pay/v1/screens/quickpay/onboarding-stories",
        )
        sheetHolder.documentQueryHolder.document = query
        val config = sheetHolder.config
        // With no config nothing is shown, but the result is still returned and the reporter's
        // state is still cleared.
        if (config == null) {
            sheetHolder.logger.d("showBottomSheet: config is null, skipping")
        } else {
            // The sheet is shown on the holder's own fragment manager, if it has one.
            val sheetFragmentManager = sheetHolder.getFragmentManager("showBottomSheet")
            if (sheetFragmentManager != null) {
                sheetHolder.show(config, sheetFragmentManager)
            }
        }
        // Cleared on every path that reaches this point, whether or not the sheet was shown.
        analyticsReporter.state.set(null)
        return result
    }

    /**
     * Listener failures, including any Throwable, are logged and reported rather than passed to
     * the caller.
     */
    internal fun notifyAuthorizationStateChanged(state: PaymentMarker) {
        Log2.logger.d("notifyAuthorizationStateChanged", "state" to state)
        try {
            stateListenerHolder.currentListener()?.onStateChanged(state)
        } catch (error: Throwable) {
            Log2.logger.d("notifyAuthorizationStateChanged: listener threw", "error" to error.message)
            analyticsReporter.reportRuntimeError("QuickPaymentStateListener.onAuthorizationStateChanged", error)
        }
    }

    /**
     * Does nothing when the stored flag already equals isEnabled, e.g. stored true and true passed
     * in, so repeated callbacks don't re-notify.
     */
    internal fun notifyPaymentEnabledStateChanged(isEnabled: Boolean) {
        val current = settingsRepository.getEnabledState()
        if (current == isEnabled) {
            return
        }
        Log2.logger.d("notifyPaymentEnabledStateChanged", "isEnabled" to isEnabled, "lastState" to current)
        // Persisted before the listener coroutine starts, so a second call that arrives meanwhile
        // with the same value already sees it and returns early.
        settingsRepository.enabledStateStorage.preferences.edit().putBoolean("quickpay_enabled_state", isEnabled).apply()
        coroutineScope.launch(Dispatchers.Main) {
            try {
                stateListenerHolder.currentListener()?.setLoading(isEnabled)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Log2.logger.d("notifyPaymentEnabledStateChanged: listener threw", "error" to error.message)
                analyticsReporter.reportRuntimeError("QuickPaymentStateListener.onPaymentEnabledStateChanged", error)
            }
        }
    }

    /**
     * Under the shared lock, starts polling only when a cached remote config exists and is
     * enabled; otherwise it returns without effect.
     */
    fun reconcilePolling() {
        synchronized(lock) {
            val cached = remoteConfigLoader.cachedConfig ?: return

            if (!cached.enabled) return

            Log2.logger.d("reconcilePollingAfterPaymentSession", "isPollingRequested" to false)
            paymentProcessManager.startPolling()
        }
    }

    /**
     * Runs the same checks as reconcilePolling under the same lock and differs only in its log
     * message.
     */
    fun reconcilePollingWithConfig() {
        synchronized(lock) {
            val cached = remoteConfigLoader.cachedConfig ?: return

            if (!cached.enabled) {
                return
            }

            Log2.logger.d("reconcilePollingWithConfig: merchant owns polling and has not started it")
            paymentProcessManager.startPolling()
        }
    }
}
