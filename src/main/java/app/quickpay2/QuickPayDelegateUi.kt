package app.quickpay2

import app.auth4.AuthToken
import auth.Idle
import logging.Log2
import pending.PendingOrder
import storage.OfflinePayTicketsStore
import widget.RefreshRequest
import java.util.concurrent.CancellationException

// Moved out of QuickPayDelegate: its parts that the quick pay UI (issue 11) reaches, logout and
// pending orders, with the services they take (the widget manager, the orders
// repository).

/**
 * Resets local session state in order: polling, auth listener, binding state, persisted
 * activation state, then tickets, enabled flag, listener notification and a logout widget
 * refresh.
 */
internal fun QuickPayDelegate.clearSessionState() {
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


fun QuickPayDelegate.logout() {
    Log2.logger.d("logout")
    clearSessionState()
    // Local state is cleared before the OAuth flush.
    authorizationManager.flushOAuth("explicit_logout")
    Log2.logger.d("logout: completed")
}


fun QuickPayDelegate.showPendingOrder(order: PendingOrder) {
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

suspend fun QuickPayDelegate.loadAndShowPendingOrders() {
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

