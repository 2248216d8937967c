/*
 * Serializable deeplink request with optional success and failure targets and a switch that allows
 * only https links.
 */
package app.deeplink

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.Serializable

@Serializable
data class OpenDeeplinkAction(
    val deeplink: String,
    val onFail: ActionTarget? = null,
    val onSuccess: ActionTarget? = null,
    val universalLinksOnly: Boolean? = null,
) : Action2
