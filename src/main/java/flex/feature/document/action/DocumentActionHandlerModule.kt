/*
 * Picks the handler for a document action by its runtime type, and builds the keyboard handler
 * around the activity the module was given.
 */
package flex.feature.document.action

import android.app.Activity
import flex.actions.factory.handler.ActionHandlerModule
import flex.command.CommandChannel
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler

class DocumentActionHandlerModule(
    private val activity: Activity,
) : ActionHandlerModule {
    /**
     * Passes straight to the interface's default, so this module adds no behaviour of its own for
     * the channel-taking overload.
     */
    override fun handler(
        action: Action,
        channel: CommandChannel,
    ): ActionHandler<out Action>? = super.handler(action, channel)

    /**
     * Unrecognised action types return null; the other branches reuse singleton handlers, but
     * HideKeyboardActionHandler is built anew on each lookup.
     */
    override fun handler(action: Action): ActionHandler<out Action>? =
        when (action) {
            is RedirectAction -> RedirectActionHandler
            is ReloadAction -> ReloadActionHandler
            is RenewDocumentAction -> RenewDocumentActionHandler
            is UpdateDocumentAction -> UpdateDocumentActionHandler
            is HideKeyboardAction -> HideKeyboardActionHandler(activity)

            else -> null
        }
}
