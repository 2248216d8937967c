/*
 * Builds an Action from an untyped map, reading each field's nested map by "value" first and then
 * by the field's own key.
 */
package app.payment.util

import app.actions.Action

fun parseAction(actionMap: Map<*, *>): Action? {
    // Without a usable url string the whole parse returns null, while a missing log id becomes an
    // empty string.
    val url = ((actionMap["url"] as? Map<*, *>))
        ?.let { (it["value"] ?: it["url"]) as? String }
        ?: return null
    val logId = ((actionMap["log_id"] as? Map<*, *>))
        ?.let { (it["value"] ?: it["log_id"]) as? String }
        ?: ""

    val payload = ((actionMap["payload"] as? Map<*, *>))
        ?.let { (it["value"] ?: it["payload"]) as? Map<*, *> }
    return Action(logId, url, payload)
}
