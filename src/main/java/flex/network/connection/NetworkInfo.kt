/*
 * Wraps a connection status, exposes it as a boolean, and compares and hashes instances by status
 * alone.
 */
package flex.network.connection

/**
 * Network Connection Representing
 */
class NetworkInfo(val status: NetworkConnectionStatus) {

    /**
     * Represents whether network is available or not
     */
    val isInternetAvailable: Boolean = when (status) {
        NetworkConnectionStatus.CONNECTED -> true
        NetworkConnectionStatus.DISCONNECTED -> false
    }

    /**
     * Two instances with the same status are equal, so listeners can compare a new value with the
     * previous one to skip repeated reports.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NetworkInfo

        return status == other.status
    }

    override fun hashCode(): Int = status.hashCode()

    override fun toString(): String = "NetworkInfo(status=$status)"
}
