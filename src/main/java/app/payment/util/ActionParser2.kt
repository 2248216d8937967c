package app.payment.util

import app.actions.f_2

fun parseAction(actionMap: Map<*, *>): f_2? {
    // Each field is read from "value", then from its own key. With no url, no action is returned.
    val url = ((actionMap["url"] as? Map<*, *>))
        ?.let { (it["value"] ?: it["url"]) as? String }
        ?: return null
    val logId = ((actionMap["log_id"] as? Map<*, *>))
        ?.let { (it["value"] ?: it["log_id"]) as? String }
        ?: ""

    val payload = ((actionMap["payload"] as? Map<*, *>))
        ?.let { (it["value"] ?: it["payload"]) as? Map<*, *> }
    return f_2(logId, url, payload)
}
