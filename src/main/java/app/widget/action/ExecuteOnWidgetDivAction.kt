/*
 * Serializable action that asks for a div action to run on one widget, carrying its URL, log id,
 * an optional JSON payload and targets to dispatch on failure, success or a missing widget.
 */
package app.widget.action

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class ExecuteOnWidgetDivAction(
    @SerialName("log_id")
    val logId: String,
    @SerialName("url")
    val url: String,
    @SerialName("widget_id")
    val widgetId: String,
    @SerialName("on_fail")
    val onFail: ActionTarget? = null,
    @SerialName("on_success")
    val onSuccess: ActionTarget? = null,
    @SerialName("on_widget_not_found")
    val onWidgetNotFound: ActionTarget? = null,
    @SerialName("payload")
    val payload: JsonObject? = null,
) : Action2
