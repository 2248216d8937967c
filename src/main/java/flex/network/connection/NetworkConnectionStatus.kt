package flex.network.connection

/**
 * Network Connection Status Representing
 */
enum class NetworkConnectionStatus {
    /**
     * This is the only state for which isInternetAvailable is true.
     */
    CONNECTED,
    DISCONNECTED
}
