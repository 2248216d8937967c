/*
 * Answers handler lookups for DeferredDecodingAction, with a parser defaulting to
 * DefaultDeferredDecodingActionParser over the given JSON provider and error reporter, and
 * decoding run in the given coroutine scope.
 */
package flex.feature.deferreddecoded

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.health.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import flex.parser.DocumentJsonProvider

class DeferredDecodingActionModule(
    private val documentJsonProvider: Lazy<DocumentJsonProvider>,
    private val errorReporter: ErrorReporter,
    private val coroutineScope: CoroutineScope,
    private val deferredDecodingActionParser: DeferredDecodingActionParser = DefaultDeferredDecodingActionParser(
        documentJsonProvider,
        errorReporter
    )
) : ActionHandlerModule {

    /**
     * Created on first lookup and reused afterwards, so every DeferredDecodingAction handled
     * through this module shares one decoded-action cache.
     */
    private val deferredDecodingActionHandler: DeferredDecodingActionHandler by lazy {
        DeferredDecodingActionHandler(
            deferredDecodingActionParser,
            scope = coroutineScope
        )
    }

    override fun handler(action: Action): ActionHandler<out Action>? {
        return when (action) {
            is DeferredDecodingAction -> deferredDecodingActionHandler
            else -> null
        }
    }
}
