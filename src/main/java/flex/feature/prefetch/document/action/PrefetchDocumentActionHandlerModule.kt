package flex.feature.prefetch.document.action

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.loader.DocumentLoader
import kotlinx.coroutines.CoroutineScope

/**
 * Registers [PrefetchDocumentActionHandler] to resolve [PrefetchDocumentAction].
 *
 * [coroutineScope] is the scope in which prefetch will be done.
 */
public class PrefetchDocumentActionHandlerModule(
    private val documentLoader: DocumentLoader,
    private val coroutineScope: CoroutineScope
) : ActionHandlerModule {

    override fun handler(action: Action): ActionHandler<out Action>? {
        if (action is PrefetchDocumentAction) {
            // Each matching action gets a new handler with its own scope, but all share the
            // module's loader and scope.
            return PrefetchDocumentActionHandler(documentLoader, coroutineScope)
        }
        // Null means this module does not handle the action.
        return null
    }
}
