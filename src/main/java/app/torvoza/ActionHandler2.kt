package app.torvoza

import app.action.ActionContext

/** Handles the [Action2]s it knows and ignores the others. */
interface ActionHandler2 {
    fun handle(action: Action2, context: ActionContext)
}
