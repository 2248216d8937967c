/*
 * Turns a ShowNativeScreenAction whose route is "web" and whose params hold a string url into an
 * OpenBrowserAction for the injected handler; any other action is ignored.
 */
package action

import app.action.ActionContext
import app.action.OpenBrowserAction
import app.action.OpenBrowserActionHandler
import app.torvoza.Action
import app.torvoza.ActionHandler

class WebActionHandler(
    private val openBrowserActionHandler: OpenBrowserActionHandler,
) : ActionHandler {
    override fun handle(action: Action, context: ActionContext) {
        if (action !is ShowNativeScreenAction) return
        if (action.route != "web") return
        // A missing or null url ends handling without opening anything.
        val url = action.params["url"] as String? ?: return
        openBrowserActionHandler.handle(
            action = OpenBrowserAction(
                url = url,
                params = action.params.mapValues { (_, value) -> value.toString() },
            ),
            context = context,
        )
    }
}
