/*
 * Waits out the action's delay, then suspends until the activity is at least resumed and
 * dispatches the wrapped inner action there.
 */
package bdui.delayed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withResumed
import app.torvoza.Action2
import app.torvoza.ActionDispatcher2
import kotlinx.coroutines.delay

internal class DelayedActionDispatchJob(
    private val action: Action2,
    private val lifecycleOwner: FragmentActivity,
    private val dispatcher: ActionDispatcher2,
) {

    suspend fun run() {
        // Any other Action2 type makes this cast throw ClassCastException.
        action as CancellableDelayedAction
        delay(action.params.delay)
        lifecycleOwner.lifecycle.withResumed {
            dispatcher.dispatch(action.params.action)
        }
    }
}
