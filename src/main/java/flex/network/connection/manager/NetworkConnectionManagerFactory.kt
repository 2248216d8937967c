/*
 * Hands out one shared manager kept in a companion field, so every factory returns the same
 * instance, and the reporter passed to the first `create` call is the one it keeps.
 */
package flex.network.connection.manager

import flex.health.ErrorReporter

internal class NetworkConnectionManagerFactory(
    private val errorReporter: ErrorReporter
) {
    fun create(): NetworkConnectionManager {
        return networkConnectionManager
            ?: NetworkConnectionManager(errorReporter).also { networkConnectionManager = it }
    }

    private companion object {
        var networkConnectionManager: NetworkConnectionManager? = null
    }
}
