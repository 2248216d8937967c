package network.mapi.model

/** A request of the MAPI client: its url and its query params (each a list of values). */
data class MapiRequest(
    val url: String,
    val params: Map<String, Any?>,
)
