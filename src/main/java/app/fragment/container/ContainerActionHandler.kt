/*
 * Handles actions by their type. For EnterCompanion it fetches the current activity and a
 * container from their providers, casting them to FragmentActivity and ViewGroup.
 */
package app.fragment.container

import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import app.action.ActionContext

import app.torvoza.Action2
import app.torvoza.ActionHandler2

import app.service.FifthService as ContainerProvider
import app.service.FourthService as FragmentActivityProvider
import app.service.SeventhService as ScopeProvider

class ContainerActionHandler(
    private val containerProvider: ContainerProvider,
    private val fragmentActivityProvider: FragmentActivityProvider,
    scopeProvider: ScopeProvider,
) : ActionHandler2 {

    override fun handle(action: Action2, context: ActionContext) {
        // Any other action type matches no branch and has no effect.
        when (action) {
            is EnterCompanion -> {
                // Returns early when no activity is available; a non-null object of another type
                // makes the cast throw ClassCastException.
                val activity = fragmentActivityProvider.get() as FragmentActivity? ?: return
                val root = containerProvider.get() as ViewGroup?
            }
        }
    }
}
