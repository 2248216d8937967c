/*
 * Reports whether the device is online as a deduplicated Flow<Boolean>, built from default-network
 * callbacks. It first emits the active network's internet capability. The result is then combined
 * with a constant forced-offline flag.
 */
package net.ixrino

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import network.ConnectivityCallback

class NetworkStatusSource(
    internal val connectivityManager: ConnectivityManager,
) {

    fun observeOnline(): Flow<Boolean> {

        val network = callbackFlow {

            // The callback gets this producer scope so that it can emit later changes into the
            // flow.
            val callback = ConnectivityCallback(this)

            connectivityManager.registerDefaultNetworkCallback(callback)

            // Emits the current state at once, so collectors don't wait for a callback; no active
            // network or no capabilities counts as false.
            trySend(
                connectivityManager.activeNetwork
                    ?.let { connectivityManager.getNetworkCapabilities(it) }
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    ?: false
            )

            // Runs when the collector cancels, so the callback stays registered only while someone
            // collects.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }

        // Forced offline mode is never on here, so this side of the combination is a constant false.
        return network
            .combine(flowOf(false)) { hasInternet, forceOffline ->

                when {
                    forceOffline -> false
                    else -> hasInternet
                }
            }
            .distinctUntilChanged()
    }
}
