/*
 * Turns a SendAnalyticsEventAction into an AnalyticsEvent and reports it through Analytics, and
 * ignores every other action type.
 */
package analytics.action

import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import analytics.Analytics
import app.request4.AnalyticsEvent

internal class SendAnalyticsEventActionHandler(private val analytics: Analytics) : ActionHandler2 {

    override fun handle(
        action: Action2,
        context: ActionContext,
    ) {
        if (action is SendAnalyticsEventAction) {
            // Null params become an empty map, so the reported event always carries a map.
            val finalParams = action.params ?: emptyMap()
            val event = AnalyticsEvent(action.eventName, finalParams)
            analytics.report(event)
        }
    }
}
