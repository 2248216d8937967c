/*
 * Throttles wrapped actions: each handle call first drops expired entries, then dispatches only if
 * no entry remains for an equal key, recording the dispatch time. Keys compare by actionId, or by
 * the wrapped action when both ids are null, so repeats within throttleMillis are dropped.
 */
package flex.feature.timed.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import java.util.Objects

class ThrottleActionHandler(
    private val currentTimeProvider: () -> Long,
) : ActionHandler<ThrottleAction> {
    /**
     * Maps each key to the time its action was dispatched; an entry stays until cleanup finds it
     * expired.
     */
    private val throttles = mutableMapOf<ThrottleKey, Long>()

    private fun cleanupExpiredActions() {
        val currentTimeMillis = currentTimeProvider()

        val cleanupKeys = buildSet {
            throttles.asIterable().forEach {
                // The window comes from the stored key's action; stored at 1000 with
                // throttleMillis 500, it is removed once now exceeds 1500.
                if (it.key.action.throttleMillis < currentTimeMillis - throttles.getValue(it.key)) {
                    add(it.key)
                }
            }
        }

        // Removal happens after the scan, so the map is not changed while it is being iterated.
        cleanupKeys.forEach {
            throttles.remove(it)
        }
    }

    override fun handle(action: ThrottleAction, context: HandlingContext) {
        cleanupExpiredActions()
        val key = ThrottleKey(action, action.actionId)
        if (!throttles.containsKey(key)) {
            throttles[key] = currentTimeProvider()
            context.dispatcher.dispatch(
                action = action.action,
                currentContext = context.context,
                customProps = context.customProps,
            )
        }
    }

    class ThrottleKey(
        val action: ThrottleAction,
        val actionId: String?,
    ) {
        // Keys with an actionId match by that id; without one they match by the wrapped action.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class != other::class) return false
            other as ThrottleKey

            if (this.actionId == null && other.actionId == null) {
                return this.action.action == other.action.action
            }

            return this.actionId.equals(other.actionId, ignoreCase = false)
        }

        override fun hashCode(): Int {
            return if (actionId == null) {
                Objects.hash(action.action)
            } else {
                Objects.hash(actionId)
            }
        }
    }
}
