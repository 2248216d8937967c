package flex.core.action.remote

import flex.core.action.DocumentContext
import flex.core.action.dispatchIfPresent
import flex.core.action.remote.executor.ActionExecutor
import flex.core.action.remote.response.Feedback
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends the action's query to the server with the document shown. The feedback's action runs
 * with the feedback's shared data; a failure (or no document to send) runs the fallback action.
 */
class RemoteActionHandler(
    private val executor: ActionExecutor,
    private val coroutineScope: CoroutineScope,
) : ActionHandler<RemoteAction> {
    override fun handle(action: RemoteAction, context: HandlingContext) {
        val document = context.document ?: return context.dispatcher.dispatchIfPresent(action.fallback, context.context, context.customProps)
        coroutineScope.launch {
            val response = executor.performActionRequest(action.query, document)
            if (response is Feedback) {
                val shared = response.shared?.let { context.context.shared.merge(it) } ?: context.context.shared
                context.dispatcher.dispatchIfPresent(response.action, DocumentContext(shared), context.customProps)
            } else {
                context.dispatcher.dispatchIfPresent(action.fallback, context.context, context.customProps)
            }
        }
    }
}
