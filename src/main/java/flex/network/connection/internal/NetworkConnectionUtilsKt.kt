/*
 * Registers a callback for the system default network and defines a lazily built request for
 * Wi-Fi, cellular or ethernet networks with internet capability.
 */
package flex.network.connection.internal

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * The callback follows whichever network the system treats as default, and switches when the
 * default changes.
 */
internal fun ConnectivityManager.registerAppropriateNetworkCallback(callback: ConnectivityManager.NetworkCallback) = registerDefaultNetworkCallback(callback)

private val defaultNetworkRequest: NetworkRequest by lazy {
    NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
}
