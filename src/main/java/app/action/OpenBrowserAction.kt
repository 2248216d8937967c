/*
 * Describes a serializable action that opens a URL with optional parameters.
 */
package app.action

import app.torvoza.Action2
import kotlinx.serialization.Serializable

@Serializable
data class OpenBrowserAction(
    val url: String,
    val params: Map<String, String>? = null,
) : Action2
