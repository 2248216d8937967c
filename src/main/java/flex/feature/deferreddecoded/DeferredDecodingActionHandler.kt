/*
 * Parses a DeferredDecodingAction's raw string into a real action on the default dispatcher,
 * dispatches it on the main dispatcher and then caches it under the deferred action. A later
 * action with equal actionRaw skips parsing and is dispatched straight from the cache on the
 * caller's thread; the cache lives per handler instance.
 */
package flex.feature.deferreddecoded

import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.logger.FlexLogger
import flex.logger.internal.LogContextReceiver
import flex.logger.internal.shareLogContext
import flex.logger.internal.tryShareLogContext
import flex.utils.kotlin.default
import flex.utils.kotlin.main
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class DeferredDecodingActionHandler(
    private val deferredDecodedActionParser: DeferredDecodingActionParser,
    private val scope: CoroutineScope
) : ActionHandler<DeferredDecodingAction>, LogContextReceiver {

    override val logger: FlexLogger = FlexLogger.empty

    // Decoded actions, keyed by the deferred action they came from
    private val decodedActions: MutableMap<DeferredDecodingAction, Action> = ConcurrentHashMap()

    /**
     * Decoded results are cached by the deferred action, whose equality depends only on actionRaw.
     */
    override fun handle(action: DeferredDecodingAction, context: HandlingContext) {
        val previouslyDecoded = decodedActions[action]
        if (previouslyDecoded != null) {
            context.dispatcher.dispatch(previouslyDecoded, context.context, context.customProps)
            return
        }
        // handle returns before parsing ends; until the first result for a raw string is stored,
        // repeated calls each launch their own parse.
        scope.launch(Dispatchers.default()) {
            val parsedAction = this@DeferredDecodingActionHandler.shareLogContext(deferredDecodedActionParser)
                .parse(actionRaw = action.actionRaw, handlingContext = context.context)
            withContext(Dispatchers.main().immediate) {
                this@DeferredDecodingActionHandler.tryShareLogContext(context.dispatcher)
                    .dispatch(parsedAction, context.context, context.customProps)
            }
            // Stored only after dispatch completes; if parse throws, nothing is cached, so the
            // next equal action parses again.
            decodedActions[action] = parsedAction
        }
    }
}
