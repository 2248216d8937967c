/*
 * Plugs the deprecated deferred-decoded feature into handler lookup: a DeferredDecodedAction gets
 * a handler around one parser, which defaults to DefaultDeferredDecodedActionParser over the given
 * JSON provider and error reporter.
 */
package flex.feature.deferreddecoded

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.health.ErrorReporter
import flex.parser.DocumentJsonProvider

@Deprecated("Deprecated")
class DeferredDecodedActionModule(
    private val documentJsonProvider: Lazy<DocumentJsonProvider>,
    private val errorReporter: ErrorReporter,
    private val deferredDecodedActionParser: DeferredDecodedActionParser = DefaultDeferredDecodedActionParser(
        documentJsonProvider,
        errorReporter
    )
) : ActionHandlerModule {

    override fun handler(action: Action): ActionHandler<out Action>? {
        // Each lookup builds a new handler; only the parser is shared between them.
        return when (action) {
            is DeferredDecodedAction -> DeferredDecodedActionHandler(deferredDecodedActionParser)
            else -> null
        }
    }
}
