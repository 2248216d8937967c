/*
 * Serializable action carrying an analytics event name and optional string parameters.
 */
package analytics.action

import app.torvoza.Action2
import kotlinx.serialization.Serializable

@Serializable
internal data class SendAnalyticsEventAction(
    val eventName: String,
    val params: Map<String, String>? = null,
) : Action2
