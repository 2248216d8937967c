package app.remote2

import app.flow.HttpMethod

/**
 * Holds every value per query and form key; narrowing happens later.
 */
class ActionRequest(
    val method: HttpMethod,
    val path: String,
    val headers: Map<String, Any?>?,
    val queryParams: LinkedHashMap<String, List<String>>?,
    val formParams: LinkedHashMap<String, List<String>>?,
)
