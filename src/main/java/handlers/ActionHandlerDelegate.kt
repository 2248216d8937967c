package handlers

import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivViewFacade
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAction
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import flex.core.model.Action

/**
 * Runs the flex action a clicked div names by its action's log id, on [dispatcher] in [context],
 * while [isActive] says so; other div actions go to DivKit's own handling.
 */
class ActionHandlerDelegate(
    private val actions: Map<String, Action>,
    private val context: DocumentContext,
    private val dispatcher: ActionDispatcher,
    private val isActive: () -> Boolean = { true },
) : DivActionHandler() {
    override fun handleAction(action: DivAction, view: DivViewFacade, resolver: ExpressionResolver): Boolean {
        val flexAction = actions[action.logId]?.takeIf { isActive() } ?: return super.handleAction(action, view, resolver)
        dispatcher.dispatch(flexAction, context, emptyMap())
        return true
    }
}
