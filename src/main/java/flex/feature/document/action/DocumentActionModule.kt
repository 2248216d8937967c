/*
 * Registers the same five document action handlers directly on the engine builder, each keyed by
 * its action class.
 */
package flex.feature.document.action

import android.app.Activity
import flex.core.factory.api.DocumentEngineBuilder

fun DocumentEngineBuilder.addDocumentActionHandlers(
    activity: Activity,
) {
    this.addActionHandlerModule(RedirectAction::class, RedirectActionHandler)
    this.addActionHandlerModule(ReloadAction::class, ReloadActionHandler)
    this.addActionHandlerModule(RenewDocumentAction::class, RenewDocumentActionHandler)
    this.addActionHandlerModule(UpdateDocumentAction::class, UpdateDocumentActionHandler)
    // The keyboard handler is created once here and holds the given activity.
    this.addActionHandlerModule(HideKeyboardAction::class, HideKeyboardActionHandler(activity))
}
