/*
 * Routes div actions: the host of the action's url picks a handler from divActionHandlers, and
 * with no match DivKit's default handling runs. A chosen handler receives three things: an
 * executor that runs follow-up actions on the same Div2View, the action's payload as a nested map,
 * and a resolver that reads @{name} values from the variable controller. The action then counts as
 * handled.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action

import android.net.Uri
import app.actions.ActionContext
import app.actions.ActionExecutor2
import app.actions.ActionHandler2
import app.actions.StringResolver
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivViewFacade
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAction
import org.json.JSONObject

/**
 * The div action dispatcher: an action whose url's host names one of [divActionHandlers] (such as
 * `action://send_external_event`) goes to that handler with its payload; others go to DivKit's own.
 */
class DivActionHandlerImpl(
    private val divActionHandlers: Map<String, ActionHandler2>,
    private val variableController: DivVariableController,
) : DivActionHandler() {

    override fun handleAction(action: DivAction, view: DivViewFacade, resolver: ExpressionResolver): Boolean {
        // A missing url, a url without a host, or an unknown host gives no handler and falls back
        // to super.
        val handler = divActionHandlers[action.url?.let { Uri.parse(it).host }]
            ?: return super.handleAction(action, view, resolver)
        // Each follow-up is rebuilt as div action JSON (log_id, url, payload) and run by the view.
        // The facade must be a Div2View, or the cast throws.
        val executor = ActionExecutor2 { next ->
            val json = JSONObject().put("log_id", next.logId).put("url", next.url).put("payload", next.payload?.let(::JSONObject))
            (view as Div2View).handleActionWithResult(DivAction(json))
        }
        // A missing payload object gives an empty map.
        handler.handle(executor, ActionContext(action.json.optJSONObject("payload")?.toMap().orEmpty()), variables)
        return true
    }

    /** `@{name}` is the value of the widgets' variable `name`; other text stands for itself. */
    private val variables = object : StringResolver {
        override fun resolveString(expression: String, fallback: String?): Result<String> {
            if (!expression.startsWith("@{")) return Result.success(expression)
            // For example, "@{amount}" looks up the variable amount. A known variable gives its
            // value as text; an unknown one gives a failure, and the fallback is not used.
            val name = expression.removePrefix("@{").removeSuffix("}")
            return variableController.get(name)?.let { Result.success(it.getValue().toString()) }
                ?: Result.failure(IllegalArgumentException("unknown variable $name"))
        }
    }

    /**
     * Nested objects become nested maps, while arrays and JSONObject.NULL stay as org.json values.
     */
    private fun JSONObject.toMap(): Map<String, Any?> =
        keys().asSequence().associateWith { key -> opt(key).let { if (it is JSONObject) it.toMap() else it } }
}
