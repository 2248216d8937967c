/*
 * Describes a server request as a path, multi-valued parameters and an optional body.
 */
package flex.core.action.remote

data class ActionQuery(
    val path: String,
    val params: Map<String, List<String>> = emptyMap(),
    val body: Map<String, Any>? = null,
)
