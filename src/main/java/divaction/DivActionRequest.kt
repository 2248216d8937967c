package divaction

import org.json.JSONObject

/**
 * A div action that a screen's action asks a widget to run on its divs (queued on the widget's loader,
 * run by its view): the div action's log id, payload and url, and what runs when the widget's view
 * has not handled it, has, or shows no div.
 */
class DivActionRequest(
    val logId: String,
    val payload: JSONObject?,
    val url: String,
    val onUnhandled: () -> Unit,
    val onHandled: () -> Unit,
    val onWidgetNotFound: () -> Unit,
)
