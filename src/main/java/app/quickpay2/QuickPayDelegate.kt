package app.quickpay2

import sdk.quickpay.QuickPayActivationManager
import app.promo.ProductEventReporter
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import auth.Idle
import app.factories.AuthorizationStateProvider
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.N_2
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder
import bdui.query.DocumentQuery2
import events.BottomSheetDismissEvents
import events.QuickPayStateListenerHolder
import hardware.SecureHardwareAvailabilityChecker
import app.payment.ui.PaymentMarker
import logging.Log2
import metrics.PaymentEntryEvent
import app.payment.OfflinePayTicketsRepository
import app.biometric.QuickPayManager
import data.repository.ResponseRepository
import pending.PendingOrder
import app.order2.PaymentProcessManager
import app.order2.QuickPayAuthManager
import widget.RefreshRequest
import engine.callbacks.QuickPayRemoteConfigLoader
import app.coroutine.QuickPayStateRepository
import sheets.BottomSheetHolderImpl
import storage.OfflinePayTicketsStore
import app.offline.batch.PayTicketBindingRepository
import app.widget3.VersionedWidgetLoader
import quickpay.widget.QuickPayWidgetManager
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class QuickPayDelegate(
    private val activationStateRepository: QuickPayActivationManager,
    private val analyticsReporter: ProductEventReporter,
    private val authorizationManager: QuickPayAuthManager,
    private val authorizationStateProvider: AuthorizationStateProvider,
    private val authRepository: ContextualStateHolder,
    bottomSheetDismissEvents: BottomSheetDismissEvents,
    private val bottomSheetHolder: BottomSheetHolder,
    private val dpopRepository: PayTicketBindingRepository,
    private val offlinePayTicketsRepository: OfflinePayTicketsRepository,
    private val ordersRepository: ResponseRepository,
    private val paymentOperations: QuickPayManager,
    private val paymentProcessManager: PaymentProcessManager,
    private val quickPayWidgetRepository: VersionedWidgetLoader,
    private val remoteConfigLoader: QuickPayRemoteConfigLoader,
    private val scope: CoroutineScope,
    secureHardwareAvailabilityChecker: SecureHardwareAvailabilityChecker,
    private val settingsRepository: QuickPayStateRepository,
    private val stateListenerHolder: QuickPayStateListenerHolder,
    private val widgetManager: QuickPayWidgetManager,
) {

    /**
     * Built without the parent's Job and with a SupervisorJob, so cancelling scope does not cancel
     * work here, and one failing child does not cancel its siblings.
     */
    private val coroutineScope = CoroutineScope(scope.coroutineContext.minusKey(Job) + SupervisorJob())

    @Volatile
    internal var fragmentManagerRef: WeakReference<FragmentManager>? = null

    @Volatile
    internal var fragmentRef: WeakReference<N_2>? = null

    private val lock = Any()
    internal var pendingState: Pair<Any?, Any?>? = null

    /**
     * Resets local session state in order: polling, auth listener, binding state, persisted
     * activation state, then tickets, enabled flag, listener notification and a logout widget
     * refresh.
     */
    private fun clearSessionState() {
        // Uses the same lock as the polling reconcilers, so they never see polling stopped while
        // activation state is only partly reset.
        synchronized(lock) {
            paymentProcessManager.stopPolling()
            authRepository.setListener(Idle)
            dpopRepository.resetState()
            // Drops the persisted activation state, then puts the in-memory state back to the
            // configured initial value.
            activationStateRepository.storage.preferences.edit().remove("quickpay_activation_state").apply()
            activationStateRepository.state.value =
                activationStateRepository.initParams.config.initialActivationState
        }
        // Assumes the repository is an OfflinePayTicketsStore; any other implementation throws
        // ClassCastException here.
        val ticketsStore = offlinePayTicketsRepository as OfflinePayTicketsStore
        // The ticket list is guarded by the store's own monitor, not by lock.
        synchronized(ticketsStore) {
            ticketsStore.tickets.clear()
        }
        settingsRepository.clearEnabledState()
        notifyPaymentEnabledStateChanged(isEnabled = false)
        widgetManager.dispatch(RefreshRequest(logout = true))
    }

    suspend fun checkPaymentEnabled(): Result<Unit> {
        val fm = fragmentRef?.get()
        // fragmentRef may be unset or already collected, in which case null is passed.
        return paymentOperations.observePaymentEnabled(fm, ::notifyPaymentEnabledStateChanged)
    }

    suspend fun showOnboardingIfNeeded(shouldShow: Boolean): Result<Unit> {
        val isAuthorized = authRepository.getSessionState().value is AuthToken
        val fm = fragmentRef?.get()
        val result =
            paymentOperations.observePaymentEnabledSession(fm, ::notifyPaymentEnabledStateChanged)
        // Onboarding is shown only when the session check succeeded, the caller asked for it and
        // the user has no AuthToken.
        if (result.isFailure || !shouldShow || isAuthorized) {
            return result
        }

        Log2.logger.d("showOnboardingStoriesScreen")
        // Only a precondition: throws IllegalStateException when no FragmentManager is set.
        fragmentManagerRef?.get()
            ?: error("FragmentManager not available. Call initUi() first.")

        analyticsReporter.logProductEvent(PaymentEntryEvent.ONBOARDING_STORIES)
        val sheetHolder = bottomSheetHolder as BottomSheetHolderImpl
        // Earlier sheets are dismissed before the new query is set.
        sheetHolder.dismissAll()
        val query = DocumentQuery2(
            params = emptyMap(),
            path = "pay/v1/screens/quickpay/onboarding-stories",
        )
        sheetHolder.requestHolder.query = query
        val config = sheetHolder.config
        // With no config nothing is shown, but the result is still returned and cachedValue is
        // still cleared.
        if (config == null) {
            sheetHolder.log.d("showBottomSheet: config is null, skipping")
        } else {
            // The sheet is shown on the holder's own fragment manager, if it has one.
            val sheetFragmentManager = sheetHolder.findFragmentManager("showBottomSheet")
            if (sheetFragmentManager != null) {
                sheetHolder.showSheet(config, sheetFragmentManager)
            }
        }
        analyticsReporter.cachedValue.set(null)
        return result
    }

    fun logout() {
        Log2.logger.d("logout")
        clearSessionState()
        // Local state is cleared before the OAuth flush.
        authorizationManager.flushOAuth("explicit_logout")
        Log2.logger.d("logout: completed")
    }

    internal fun notifyAuthorizationStateChanged(state: PaymentMarker) {
        Log2.logger.d("notifyAuthorizationStateChanged", "state" to state)
        // Listener exceptions are logged and reported, never passed to the caller.
        try {
            stateListenerHolder.currentListener()?.onStateChanged(state)
        } catch (error: Throwable) {
            Log2.logger.d("notifyAuthorizationStateChanged: listener threw", "error" to error.message)
            analyticsReporter.reportRuntimeError(
                location = "QuickPaymentStateListener.onAuthorizationStateChanged",
                error = error,
            )
        }
    }

    /**
     * Unchanged values are ignored: no write and no callback.
     */
    internal fun notifyPaymentEnabledStateChanged(isEnabled: Boolean) {
        val current = settingsRepository.getEnabledState()
        if (current == isEnabled) {
            return
        }
        Log2.logger.d("notifyPaymentEnabledStateChanged", "isEnabled" to isEnabled, "lastState" to current)
        // The new value is stored before the listener runs, so a repeated call with the same value
        // returns early.
        settingsRepository.storage.preferences.edit().putBoolean("quickpay_enabled_state", isEnabled).apply()
        // The listener is always called on the main dispatcher, after this method returns.
        scope.launch(Dispatchers.Main) {
            try {
                stateListenerHolder.currentListener()?.onStateChanged(
                    QuickPayStateFactory.fromPaymentEnabled(isEnabled),
                )
            } catch (error: Throwable) {
                Log2.logger.d("notifyPaymentEnabledStateChanged: listener threw", "error" to error.message)
                analyticsReporter.reportRuntimeError(
                    location = "QuickPaymentStateListener.onPaymentEnabledStateChanged",
                    error = error,
                )
            }
        }
    }

    fun reconcilePolling() {
        synchronized(lock) {
            // Polling starts only when a cached config exists and is enabled.
            val cached = remoteConfigLoader.cachedConfig ?: return

            if (!cached.enabled) return

            Log2.logger.d("reconcilePollingAfterPaymentSession", "isPollingRequested" to false)
            paymentProcessManager.startPolling()
        }
    }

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

    fun showPendingOrder(order: PendingOrder) {
        synchronized(lock) {
            // Holding lock again is allowed because JVM monitors are reentrant.
            val shouldStartProcess = synchronized(lock) {
                val config = remoteConfigLoader.cachedConfig
                // The order is shown only when the config is missing or disabled, the reverse of
                // the merchant-owned check below.
                config == null || !config.enabled
            }
            if (shouldStartProcess) {
                paymentProcessManager.showOrder(order)
            } else {
                Log2.logger.d("showPendingOrders: polling is controlled by the merchant, skipping")
            }
        }
    }

    suspend fun loadAndShowPendingOrders() {
        if (authRepository.getSessionState().value !is AuthToken) {
            Log2.logger.d("showPendingOrders: not authorized, skipping")
            return
        }
        val isMerchantOwned = synchronized(lock) {
            val config = remoteConfigLoader.cachedConfig
            config != null && config.enabled
        }
        if (isMerchantOwned) {
            Log2.logger.d("showPendingOrders: polling is controlled by the merchant, skipping")
            return
        }

        try {
            val response = ordersRepository.fetchNetworkData()
            Log2.logger.d("showPendingOrders", "count" to response.size)
            // Only the first order is shown; an empty response shows nothing.
            response.firstOrNull()?.let(::showPendingOrder)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Log2.logger.d("showPendingOrders: failed", "error" to error.message)
            analyticsReporter.reportRuntimeError(
                location = "QuickPayDelegate.showPendingOrders",
                error = error,
            )
        }
    }
}
