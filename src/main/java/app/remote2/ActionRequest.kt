package app.remote2

import app.flow.HttpMethod

/**
 * Holds every value per query key; narrowing happens later.
 */
class ActionRequest(
    val method: HttpMethod,
    val path: String,
    val body: Map<String, Any?>?,
    val headers: Map<String, String>?,
    val queryParams: Map<String, List<String>>?,
)
