/*
 * Handles a remote action by launching a coroutine that reads path, method, params, headers and
 * body from the action payload. It resolves the path, each param value and each header value as
 * expressions, then sends an ActionRequest through RemoteActionUseCase. On success it notifies
 * lanviNoDelegate with the resolved path and runs the parsed on_success action; on failure it runs
 * on_fail. If the path is missing or fails to resolve, no request is sent.
 */
package remote.action

import app.actions.ActionContext
import app.actions.ActionExecutor2
import app.actions.ActionHandler2
import app.actions.StringResolver
import app.evsanix.actions.DivActionContext
import app.flow.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.payment.util.parseAction
import app.remote2.ActionRequest
import app.remote2.RemoteActionUseCase

internal class RemoteActionHandler(
    private val coroutineScope: CoroutineScope,
    private val lanviNoDelegate: DivActionContext,
    private val requester: RemoteActionUseCase,
) : ActionHandler2 {
    override fun handle(
        divActionHandler: ActionExecutor2,
        action: ActionContext,
        expressionResolver: StringResolver
    ) {
        coroutineScope.launch {
            val actionPayload = action.payload
            val rawPath = actionPayload["path"] as? String ?: return@launch
            expressionResolver.resolveString(rawPath, "expression").onSuccess {  path ->
                val httpMethod = (actionPayload["method"] as? String ?: "POST").uppercase()
                val method = when (httpMethod) {
                    "GET" -> HttpMethod.GET
                    "POST" -> HttpMethod.POST
                    "PUT" -> HttpMethod.PUT
                    "DELETE" -> HttpMethod.DELETE
                    "PATCH" -> HttpMethod.PATCH
                    else -> HttpMethod.POST
                }
                // Each value in a param's list is resolved separately, and a value that fails to
                // resolve is sent as its raw text.
                val params = (actionPayload["params"] as? Map<String, List<String>>)?.mapValues { (_, expressions) ->
                    expressions.map { expression ->
                        expressionResolver.resolveString(expression, "expression").getOrElse { expression }
                    }
                }
                val headers = (actionPayload["headers"] as? Map<String, String>)?.mapValues { (_, expression) ->
                    expressionResolver.resolveString(expression, "expression").getOrElse { expression }
                }
                // The body is passed through as is, with no expression resolution.
                val body = actionPayload["body"] as? Map<String, Any>

                val action = ActionRequest(
                    method = method,
                    path = path,
                    body = body,
                    headers = headers,
                    queryParams = params
                )
                // Both follow-up actions are parsed before the request is sent; a missing or
                // non-map entry leaves that follow-up null, so nothing runs for it.
                val onSuccess = (actionPayload["on_success"] as? Map<String, Any?>)?.let(::parseAction)
                val onFail = (actionPayload["on_fail"] as? Map<String, Any?>)?.let(::parseAction)

                requester(action).onSuccess {
                    // The delegate is notified before on_success runs.
                    with(lanviNoDelegate) {
                        onRemoteAction(path)
                    }

                    onSuccess?.let {
                        divActionHandler.executeAction(it)
                    }
                }.onFailure {
                    onFail?.let {
                        divActionHandler.executeAction(onFail)
                    }
                }
            }
        }
    }
}
