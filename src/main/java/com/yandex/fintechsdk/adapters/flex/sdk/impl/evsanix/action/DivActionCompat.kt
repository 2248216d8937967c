/*
 * Builds Div action models from plain values and reads an action's scope id, evaluating it when it
 * is an expression. Both scope id overloads serialize the action to JSON and hand off to the
 * internal JSON overload.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action

import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.JSONSerializable
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div.json.expressions.ExpressionResolver
import divmodel.ActionModel
import divmodel.ActionParser
import divmodel.GenericAction
import org.json.JSONObject

public object DivActionCompat {
    private const val KEY_LOG_ID = "log_id"
    private const val KEY_PAYLOAD = "payload"
    private const val KEY_URL = "url"
    private const val KEY_SCOPE_ID = "scope_id"
    private const val EXPRESSION_PREFIX = "@{"

    public fun createAction(logId: String, payload: JSONObject?, url: String): ActionModel {
        // The payload key is left out completely when payload is null rather than stored as an
        // empty value.
        val json = JSONObject().put(KEY_LOG_ID, logId).put(KEY_URL, url)
        if (payload != null) {
            json.put(KEY_PAYLOAD, payload)
        }
        // The JSON is parsed into an ActionModel, and any parsing errors are passed to
        // ParsingErrorLogger.LOG.
        return ActionParser.parse(DivParsingEnvironment(ParsingErrorLogger.LOG), json)
    }

    public fun resolveScopeId(action: ActionModel, expressionResolver: ExpressionResolver): String? {
        return resolveScopeId(action.writeToJSON(), expressionResolver)
    }

    // Returns null when the scope id expression cannot be resolved.
    internal fun resolveScopeId(actionJson: JSONObject, expressionResolver: ExpressionResolver): String? {
        // A scope_id that is missing or is not a string gives null.
        val scopeIdOrExpression = actionJson.opt(KEY_SCOPE_ID) as? String ?: return null
        // Only values starting with "@{" are treated as expressions. For example, "main" comes
        // back unchanged, while "@{...}" goes to the expression resolver.
        if (!scopeIdOrExpression.startsWith(EXPRESSION_PREFIX)) {
            return scopeIdOrExpression
        }
        val environment = DivExpressionResolverImpl(expressionResolver)
        return environment.resolveString(scopeIdOrExpression, KEY_SCOPE_ID).takeIf { it.isSuccess }?.getOrNull()
    }

    public fun resolveScopeId(action: GenericAction, expressionResolver: ExpressionResolver): String? {
        // An action that does not implement JSONSerializable has no JSON to read, so the result is
        // null.
        return (action as? JSONSerializable)?.writeToJSON()
            ?.let { resolveScopeId(it, expressionResolver) }
    }
}
