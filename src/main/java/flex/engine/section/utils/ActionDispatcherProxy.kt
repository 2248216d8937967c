package flex.engine.section.utils

import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import flex.core.model.Action

/** Passes actions on to the dispatcher it is redirected to; none (before activation, after disposal): dropped. */
class ActionDispatcherProxy : ActionDispatcher {
    private var target: ActionDispatcher? = null

    fun redirect(dispatcher: ActionDispatcher?) {
        target = dispatcher
    }

    override fun dispatch(action: Action, currentContext: DocumentContext, customProps: Map<String, Any>) {
        target?.dispatch(action, currentContext, customProps)
    }
}
