/*
 * Builds string maps that describe a query or portion parameters for error reports. A null
 * receiver gives an empty map, so the caller needs no null check.
 */
package flex.loader

import flex.core.query.DocumentQuery

private const val CONTEXT_PORTION_QUERY_PARAMS = "portionQueryParams"
private const val CONTEXT_QUERY_PARAMS = "queryParams"
private const val CONTEXT_QUERY_PATH = "queryPath"

fun DocumentQuery?.toReporterContext(): Map<String, String> {
    if (this == null) {
        return emptyMap()
    }
    // The path is kept as it is; params are flattened with toString.
    return mapOf(
        CONTEXT_QUERY_PATH to this.path,
        CONTEXT_QUERY_PARAMS to this.params.toString()
    )
}

fun PortionParams?.toReporterContext(): Map<String, String> = this?.let {
    mapOf(CONTEXT_PORTION_QUERY_PARAMS to query.toString())
} ?: emptyMap()
