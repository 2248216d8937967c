package flex.network.cache.model

import flex.core.model.PatchParams

/** What a cached entry is looked up by: the request's path and query items. */
data class RequestNetworkDataModel(val path: String, val queryItems: Map<String, List<String>>)

/** A response to save: the request's path and query items, the response's headers, and the patch it was loaded for. */
data class RequestResponseNetworkDataModel(
    val path: String,
    val queryItems: Map<String, List<String>>,
    val responseHeaders: Headers,
    val patchParams: PatchParams? = null,
) {
    val request: RequestNetworkDataModel get() = RequestNetworkDataModel(path, queryItems)
}
