/*
 * Turns connectivity callbacks into NetworkInfo values. On first use a strategy is chosen by SDK
 * level and kept for the adapter's life; each forwarded callback updates that strategy's state and
 * returns the status it now reports. Two strategies read NetworkCapabilities through
 * NetworkConnectivityHelperM, and the fallback reads the legacy platform NetworkInfo through
 * NetworkConnectivityHelperPreM.
 */
package flex.network.connection.internal

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import flex.health.ErrorReporter
import flex.network.connection.NetworkConnectionStatus
import flex.network.connection.NetworkInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

internal class NetworkConnectionAdapter(manager: ConnectivityManager, private val errorReporter: ErrorReporter) {

    // Derives the connection status from network capabilities
    class NetworkConnectivityHelperM {
        private fun isInternetAvailable(capabilities: NetworkCapabilities): Boolean {
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

        fun infoOf(capabilities: NetworkCapabilities?): NetworkInfo {
            // Missing capabilities, such as for a network with no stored entry, count as
            // disconnected.
            if (capabilities == null) return NetworkInfo(NetworkConnectionStatus.DISCONNECTED)

            // Connected needs the INTERNET capability and a Wi-Fi or cellular transport; for
            // example INTERNET over ethernet alone gives DISCONNECTED.
            val shouldUseDisconnectedState = isInternetAvailable(capabilities).not() || (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI).not() && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR).not())
            val status = when (shouldUseDisconnectedState) {
                true -> NetworkConnectionStatus.DISCONNECTED
                false -> NetworkConnectionStatus.CONNECTED
            }
            return NetworkInfo(status)
        }
    }

    // Derives the connection status from the legacy platform NetworkInfo
    class NetworkConnectivityHelperPreM {
        /**
         * CONNECTING counts as connected, so a network still coming up is reported as available.
         */
        private val validNetworkStates = listOf(
            android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.NetworkInfo.DetailedState.CONNECTING
        )

        fun infoOf(info: android.net.NetworkInfo?): NetworkInfo {
            // No active network info means disconnected.
            info ?: return NetworkInfo(NetworkConnectionStatus.DISCONNECTED)
            val status = when (validNetworkStates.contains(info.detailedState)) {
                true -> NetworkConnectionStatus.CONNECTED
                false -> NetworkConnectionStatus.DISCONNECTED
            }
            return NetworkInfo(status)
        }
    }

    /**
     * MissingPermission is only a lint suppression; a call that needs a permission the app lacks
     * can still throw at runtime.
     */
    @SuppressLint("MissingPermission")
    sealed interface PlatformState {
        fun onAvailable(network: Network): NetworkInfo
        fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities): NetworkInfo
        fun onLost(network: Network): NetworkInfo
        fun onPropertiesChanged(network: Network, properties: LinkProperties): NetworkInfo
        fun getLatestInfo(): NetworkInfo

        /**
         * Keeps one cached status that only capability changes and losses update, and that starts
         * as disconnected unless an active network exists at construction.
         */
        class GeVersionO(private val manager: ConnectivityManager) : PlatformState {
            private val helper = NetworkConnectivityHelperM()

            private val networkInfo = AtomicReference(
                NetworkInfo(NetworkConnectionStatus.DISCONNECTED)
            )

            override fun getLatestInfo(): NetworkInfo = networkInfo.get()

            init {
                manager.activeNetwork?.let { network ->
                    networkInfo.set(helper.infoOf(manager.getNetworkCapabilities(network)))
                }
            }

            /**
             * Returns the cached status without change; a usable status is expected to arrive
             * through onCapabilitiesChanged.
             */
            override fun onAvailable(network: Network): NetworkInfo {
                return networkInfo.get()
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities): NetworkInfo {
                return helper.infoOf(capabilities).also { networkInfo.set(it) }
            }

            /**
             * Any lost network sets disconnected, whichever network it was.
             */
            override fun onLost(network: Network): NetworkInfo {
                return NetworkInfo(NetworkConnectionStatus.DISCONNECTED).also { networkInfo.set(it) }
            }

            override fun onPropertiesChanged(network: Network, properties: LinkProperties): NetworkInfo {
                return networkInfo.get()
            }
        }

        /**
         * Tracks the active network and the last capabilities seen for each network, and works out
         * the status from both on every call.
         */
        class MPreO(private val manager: ConnectivityManager) : PlatformState {
            private val helper = NetworkConnectivityHelperM()
            private val activeNetwork = AtomicReference<Network?>(null)
            private val networkCapabilities = ConcurrentHashMap<Network, NetworkCapabilities>()

            init {
                manager.activeNetwork?.let { network ->
                    activeNetwork.set(network)
                    manager.getNetworkCapabilities(network)?.let { networkCapabilities[network] = it }
                }
            }

            override fun getLatestInfo(): NetworkInfo = composeState()
            private fun composeState(): NetworkInfo {
                val network = activeNetwork.get()
                val capabilities = network?.let { networkCapabilities[it] }

                return helper.infoOf(capabilities)
            }

            override fun onAvailable(network: Network): NetworkInfo {
                // The network passed in is ignored; the manager is asked again which network is
                // active now.
                activeNetwork.set(manager.activeNetwork)
                return composeState()
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities): NetworkInfo {
                // Capabilities are stored for any network, active or not, but composeState only
                // reads the active one's entry.
                networkCapabilities[network] = capabilities
                return composeState()
            }

            override fun onLost(network: Network): NetworkInfo {
                activeNetwork.set(manager.activeNetwork)
                // The entry is removed so a later lookup for that network yields null and thus
                // disconnected.
                networkCapabilities.remove(network)
                return composeState()
            }

            override fun onPropertiesChanged(network: Network, properties: LinkProperties): NetworkInfo {
                return composeState()
            }
        }

        /**
         * Asks the manager for the legacy active network info on every call and keeps no state.
         */
        class PreM(private val manager: ConnectivityManager) : PlatformState {
            private val helper = NetworkConnectivityHelperPreM()
            override fun getLatestInfo(): NetworkInfo = composeState()
            private fun composeState(): NetworkInfo = helper.infoOf(manager.activeNetworkInfo)
            override fun onAvailable(network: Network): NetworkInfo = composeState()
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities): NetworkInfo = composeState()
            override fun onLost(network: Network): NetworkInfo = composeState()
            override fun onPropertiesChanged(network: Network, properties: LinkProperties): NetworkInfo = composeState()
        }
    }

    /**
     * Built lazily, so nothing is read from ConnectivityManager until the first callback arrives;
     * the chosen strategy's init then reads the current active network.
     */
    private val platformState by lazy {
        try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> PlatformState.GeVersionO(manager)
                else -> PlatformState.MPreO(manager)
            }
        } catch (e: SecurityException) {
            // The exception is not reported on API 31 devices
            val is31Device = Build.VERSION.SDK_INT == 31
            if (is31Device.not()) {
                errorReporter.report(
                    type = "SecurityException",
                    message = "Security exception occured while obtaining state in ${NetworkConnectionAdapter::class.simpleName}",
                    locator = "NetworkConnectionAdapter.platformState",
                    cause = e
                )
            }
            PlatformState.PreM(manager)
        }
    }

    /**
     * Each callback is handed to the strategy, and the NetworkInfo it returns goes back to
     * DefaultNetworkCallback for the listener.
     */
    internal fun onAvailable(network: Network): NetworkInfo = platformState.onAvailable(network)
    internal fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities): NetworkInfo = platformState.onCapabilitiesChanged(network, networkCapabilities)
    internal fun onLost(network: Network): NetworkInfo = platformState.onLost(network)
    internal fun onPropertiesChanged(network: Network, properties: LinkProperties): NetworkInfo = platformState.onPropertiesChanged(network, properties)
}
