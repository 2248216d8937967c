/*
 * Serializable render mode with an optional length that defaults to null.
 */
package logging

import kotlinx.serialization.Serializable

@Serializable
data class ErrorBodyLoggingRule (
    val type: RenderMode,
    val length: Int? = null
)
