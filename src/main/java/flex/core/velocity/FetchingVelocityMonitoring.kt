/*
 * Declares a listener for fetch timing with a start call and an end call, both taking a name and
 * logID; FetchData holds per-phase timestamps where only responseStart and responseEnd are
 * required.
 */
package flex.core.velocity

interface FetchingVelocityMonitoring {

    class FetchData @JvmOverloads constructor(
        val callStart: Long?,
        val connectStart: Long?,
        val connectEnd: Long?,
        val secureConnectStart: Long?,
        val secureConnectEnd: Long?,
        val domainStart: Long?,
        val domainEnd: Long?,
        val requestStart: Long?,
        val requestEnd: Long?,
        val responseStart: Long,
        val responseEnd: Long,
        val reqId: String?,
        val byteCount: Long? = null,
        val retryNumber: Int? = null
    )

    fun fetchStart(name: String, logID: String)

    fun fetchEnd(name: String, data: FetchData, pageToken: String, logID: String)
}
