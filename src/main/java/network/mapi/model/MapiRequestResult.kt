package network.mapi.model

/**
 * Data class representing the result of an HTTP request.
 */
data class MapiRequestResult<T>(
    val data: T,
    val details: MapiRequestDetails,
)
