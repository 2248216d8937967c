/*
 * Holds retry settings as an immutable value whose defaults are zero counts and reloading turned
 * off. Two instances are equal when all three fields match.
 */
package flex.network.retry

class NetworkLossRetryPolicy(
    val maxRetryCount: Int = 0,
    val retryDelaySeconds: Int = 0,
    val enableReloadDocumentOnConnectionRestore: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing `javaClass` means an instance of a subclass never equals an instance of this
        // class.
        if (javaClass != other?.javaClass) return false

        other as NetworkLossRetryPolicy

        if (maxRetryCount != other.maxRetryCount) return false
        if (retryDelaySeconds != other.retryDelaySeconds) return false
        return enableReloadDocumentOnConnectionRestore == other.enableReloadDocumentOnConnectionRestore
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 fold; for example, 2, 5 and true give 2·31+5=67, then
        // 67·31+1231=3308.
        var result = maxRetryCount
        result = 31 * result + retryDelaySeconds
        result = 31 * result + enableReloadDocumentOnConnectionRestore.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkLossRetryPolicy(maxRetryCount=$maxRetryCount, retryDelaySeconds=$retryDelaySeconds, " +
            "enableReloadDocumentOnConnectionRestore=$enableReloadDocumentOnConnectionRestore)"
    }
}
