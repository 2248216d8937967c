/*
 * Action handler module that creates a TemplatedActionHandler for a TemplatedAction and returns
 * null for any other action.
 */
package flex.templated.action

import flex.actions.factory.handler.ActionHandlerModule
import flex.actions.templated.TemplatedAction
import flex.actions.templated.TemplatedActionHandler
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.health.ErrorReporter
import flex.parser.DocumentJsonProvider

public class TemplatedActionHandlerModule(
    private val documentJsonProvider: DocumentJsonProvider,
    private val errorReporter: ErrorReporter?
) : ActionHandlerModule {

    override fun handler(action: Action): ActionHandler<out Action>? {
        if (action !is TemplatedAction) return null
        // A new handler is built on every matching call and is not cached; each one uses the
        // provider and reporter given to this module.
        return TemplatedActionHandler(
            documentJsonProvider = documentJsonProvider,
            errorReporter = errorReporter
        )
    }

}
