package flex.core.velocity.common

/** A decoded document's size read, its page ("first" or the page token) and the request's extras. */
data class DecodingInfo(
    val bytesRead: Long,
    val pageSymbol: String?,
    val extras: Map<String, String?>,
)
