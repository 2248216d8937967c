package app.quickpay2

import app.auth4.NoCredentials as Idle
import app.offline.batch.ElteVikRepository as OfflinePayTicketsStore
import logging.Log2
import widget.RefreshRequest

// Moved out of QuickPayDelegate: its logout, which the BDUI logout action reaches; its
// pending orders are app/order2/PendingOrders.kt (left out).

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
        ticketsStore.offlinePayTicketsStorage.clear()
    }
    settingsRepository.clearEnabledState()
    notifyPaymentEnabledStateChanged(isEnabled = false)
    // Signed out, the widgets reload without refreshing a BST.
    widgetManager.refreshAll(RefreshRequest(refresh = false))
}


internal fun QuickPayDelegate.logout() {
    Log2.logger.d("logout")
    clearSessionState()
    // Local state is cleared before the OAuth flush.
    authorizationManager.flushOAuth("explicit_logout")
    Log2.logger.d("logout: completed")
}
