package flex.feature.timed.action

import flex.core.action.dispatchIfPresent
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Debounces per key: each new action for a key replaces the pending one and restarts the timer, so
 * only the last arrival is dispatched. With debounceMillis 300, calls at 0 ms and 200 ms dispatch
 * the second action once, at 500 ms.
 */
class DebounceActionHandler(private val coroutineScope: CoroutineScope) : ActionHandler<DebounceAction> {
    /**
     * Wraps [Action] with the [HandlingContext] from when the [Action] arrived.
     */
    class ActionWithContext(val action: Action, val context: HandlingContext)

    /**
     * A key for [actions] map.
     *
     * If [DebounceAction.debounceId] is specified as a non-null string, it can be used to debounce
     * different actions together. If it is null, [DebounceAction.action] is used as a key.
     */
    class DebounceKey(val action: DebounceAction) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || DebounceKey::class.java != other::class.java) return false

            val key = other as DebounceKey

            // When only one side has a debounceId, the id comparison below returns false, so an
            // id-keyed action never merges with an unkeyed one.
            return if (key.action.debounceId == null && this.action.debounceId == null) {
                // Compare the contained actions.
                this.action.action == key.action.action
            } else {
                // Compare the debounce ids.
                this.action.debounceId == key.action.debounceId
            }
        }

        override fun hashCode(): Int {
            // Must stay consistent with equals: keys that match by contained action hash that
            // action, and keys that match by id hash the id.
            return if (this.action.debounceId == null) {
                // Hash the contained actions.
                Objects.hash(this.action.action)
            } else {
                Objects.hash(this.action.debounceId)
            }
        }
    }

    /**
     * All the actions currently being debounced.
     *
     * This works with [DebounceKey] so that we can properly detect and handle different actions even with the
     * same [Action].
     */
    private val actions: MutableMap<DebounceKey, ActionWithContext> = mutableMapOf()

    /**
     * All current active jobs currently being waited on.
     */
    private var currentJobs: MutableMap<DebounceKey, Job> = mutableMapOf()

    private fun changeAction(key: DebounceKey, newAction: ActionWithContext) {
        actions[key] = newAction
    }

    private fun checkIfInDebounce(key: DebounceKey): Boolean {
        return key in actions
    }

    private fun dispatchAction(actionWithContext: ActionWithContext) {
        (actionWithContext.context.dispatcher).dispatchIfPresent(
            actionWithContext.action,
            actionWithContext.context.context
        )
    }

    /**
     * Cancels the pending job for given [key] and starts the debounce delay again.
     */
    private fun restartAction(key: DebounceKey) {
        // Cancelling interrupts the old job's delay before it dispatches, so the replaced action
        // is never sent.
        currentJobs[key]?.cancel()
        startDebounce(key)
    }

    private fun startDebounce(key: DebounceKey) {
        val newDebounceScope = coroutineScope.launch {
            delay(key.action.debounceMillis)

            // Get the action and dispatch it.
            val actionWithContext = actions[key]
            // Removing the entry before dispatching lets the next arrival start a fresh debounce
            // instead of restarting a finished one.
            actions.remove(key)
            actionWithContext?.let {
                dispatchAction(it)
            }
        }

        currentJobs[key] = newDebounceScope
    }

    override fun handle(action: DebounceAction, context: HandlingContext) {
        val debounceKey = DebounceKey(action)

        // Both branches store the newest action with its own context, so dispatch uses the context
        // of the last arrival.
        if (checkIfInDebounce(debounceKey)) {
            changeAction(debounceKey, ActionWithContext(action.action, context))
            restartAction(debounceKey)
        } else {
            changeAction(debounceKey, ActionWithContext(action.action, context))
            startDebounce(debounceKey)
        }
    }
}
