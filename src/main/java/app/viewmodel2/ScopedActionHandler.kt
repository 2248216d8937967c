/*
 * Ignores any Action2 that is not a ScopedAction. For a ScopedAction, its only effect is one call
 * to the provider's get().
 */
package app.viewmodel2

import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.service.SeventhService as ViewModelScopeProvider

class ScopedActionHandler(private val viewModelScopeProvider: ViewModelScopeProvider) : ActionHandler2 {
    override fun handle(action: Action2, ctx: ActionContext) {
        if (action !is ScopedAction) return
        // The scope is obtained but not used further.
        val scope = viewModelScopeProvider.get()
    }
}
