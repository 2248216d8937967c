/*
 * Carries metadata about one request: its URL, response, request id, timing values and extra
 * entries.
 */
package network.mapi.model

/**
 * Only request and additional are non-null, so every other field may be absent.
 */
data class MapiRequestDetails(
    val request: MapiRequest,
    val url: String?,
    val responseCode: Int?,
    val message: String?,
    val xRequestId: String?,
    val startedAtMillis: Long?,
    val finishedAtMillis: Long?,
    val requestDurationInMillis: Long?,
    val parseDurationInMillis: Long?,
    val totalDurationInMillis: Long?,
    val additional: Map<*, *>,
)
