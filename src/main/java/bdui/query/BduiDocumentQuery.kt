/*
 * Query with optional body, document JSON and params maps, plus a nullable path.
 */
package bdui.query

data class BduiDocumentQuery(
    val body: Map<*, *>? = null,
    val documentJson: Map<*, *>? = null,
    val params: Map<*, *> = emptyMap<Any?, Any?>(),
    val path: String?,
)
