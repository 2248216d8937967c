package app.torvoza

import app.action.ActionContext

/** Handles the [Action]s it knows and ignores the others. */
interface ActionHandler {
    fun handle(action: Action, context: ActionContext)
}
