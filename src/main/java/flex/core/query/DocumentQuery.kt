/*
 * Describes a document request: a path, parameters that may each hold several values, and an
 * optional body map.
 */
package flex.core.query

data class DocumentQuery(
    val path: String,
    val params: Map<String, List<String>> = emptyMap(),
    val body: Map<String, Any>? = null
)
