/*
 * Serializable action holding the text that ClipboardActionHandler puts on the clipboard.
 */
package app.clipboard

import app.torvoza.Action2
import kotlinx.serialization.Serializable

@Serializable
internal data class CopyTextAction(
    val text: String,
) : Action2
