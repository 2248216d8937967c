package flex.network.connection

/***
 * Network Connection Manager Listener
 *
 * Getting  network connection changes
 */
fun interface NetworkConnectionManagerListener {
    /**
     * This can be called repeatedly with an unchanged status.
     */
    fun onNetworkConnectionChanged(status: NetworkInfo)
}
