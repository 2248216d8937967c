/*
 * Shows a user's pending quick pay order through the delegate's payment process manager unless the
 * cached remote config is enabled, in which case polling is left to the merchant.
 * loadAndShowPendingOrders checks the session and the config, fetches the pending orders and hands
 * only the first to showPendingOrder, which reads the config again under the delegate's lock.
 */
package app.quickpay2

import app.auth4.AuthToken
import logging.Log2
import pending.PendingOrder
import java.util.concurrent.CancellationException

// Moved out of QuickPayDelegate: its pending orders, which only the left-out DI's
// CheckoutBottomSheetFeature loads (with the orders repository it takes).

fun QuickPayDelegate.showPendingOrder(order: PendingOrder) {
    synchronized(lock) {
        val shouldStartProcess = synchronized(lock) {
            val config = remoteConfigLoader.cachedConfig
            // A null config counts the same as a disabled one, so the process manager shows the
            // order.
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

