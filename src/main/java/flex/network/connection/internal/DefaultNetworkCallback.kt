/*
 * Forwards each connectivity callback from the platform to the adapter and passes the NetworkInfo
 * it returns straight to the listener. The listener is called on every callback, even when the
 * status has not changed, and on whatever thread ConnectivityManager uses for the callback.
 */
package flex.network.connection.internal

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import flex.network.connection.NetworkConnectionManagerListener
import flex.network.connection.NetworkInfo

/**
 * Default Network Call back override class
 */
internal class DefaultNetworkCallback(
    private val networkAdapter: NetworkConnectionAdapter,
    private val listener: NetworkConnectionManagerListener
) : ConnectivityManager.NetworkCallback() {


    override fun onAvailable(network: Network) {
        listener.onNetworkConnectionChanged(networkAdapter.onAvailable(network))
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        listener.onNetworkConnectionChanged(networkAdapter.onCapabilitiesChanged(network, networkCapabilities))
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        listener.onNetworkConnectionChanged(networkAdapter.onPropertiesChanged(network, linkProperties))
    }

    /**
     * The adapter decides what a lost network means; with GeVersionO it always reports
     * disconnected.
     */
    override fun onLost(network: Network) {
        listener.onNetworkConnectionChanged(networkAdapter.onLost(network))
    }
}
