/*
 * Schedules each CancellableDelayedAction as a coroutine that later dispatches its inner action,
 * keeping at most one pending job per label. Other action types are ignored.
 */
package bdui.delayed

import androidx.fragment.app.FragmentActivity
import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionDispatcher2
import app.torvoza.ActionHandler2
import app.service.FourthService
import app.service.SeventhService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DelayedActionHandler(
    private val activityProvider: FourthService,
    private val scopeProvider: SeventhService,
) : ActionHandler2 {

    /**
     * Keyed by label; finished jobs stay in the map until the same label is scheduled again, when
     * cancelling them has no effect.
     */
    private val jobs = mutableMapOf<String, Job>()

    override fun handle(action: Action2, actionContext: ActionContext) {
        if (action is CancellableDelayedAction) {
            // Returns without scheduling when either provider gives null.
            val lifecycleOwner = activityProvider.get() as FragmentActivity? ?: return
            val scope = scopeProvider.get() as CoroutineScope? ?: return
            val dispatcher = actionContext.dispatcher as ActionDispatcher2

            // The lock makes cancel-then-store for a label atomic, so two concurrent actions with
            // one label cannot both stay pending.
            synchronized(this) {
                // A new action with the same label replaces the pending one.
                val label = action.params.label
                jobs[label]?.cancel()
                jobs[label] = scope.launch {
                    DelayedActionDispatchJob(
                        action = action,
                        lifecycleOwner = lifecycleOwner,
                        dispatcher = dispatcher
                    ).run()
                }
            }
        }
    }
}
