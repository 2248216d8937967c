/*
 * Reuses pre-draw listeners: obtain takes the oldest pooled one or builds a new one with the
 * shared callbacks, and recycle clears a listener and keeps it only while fewer than ten are
 * pooled.
 */
package flex.engine.section.metrics

internal class PreDrawListenerPool(
    private val renderCompleteCallback: RenderCompleteCallback,
    private val listenerRecycleCallback: ListenerRecycleCallback,
    private val currentTimeProvider: () -> Long
) {
    private val pool = ArrayDeque<PooledPreDrawListener>()

    fun obtain(): PooledPreDrawListener =
        pool.removeFirstOrNull()
            ?: PooledPreDrawListener(renderCompleteCallback, listenerRecycleCallback, currentTimeProvider)

    fun recycle(listener: PooledPreDrawListener) {
        listener.clear()
        if (pool.size < MAX_POOL_SIZE) pool.addLast(listener)
    }

    private companion object {
        private const val MAX_POOL_SIZE = 10
    }
}
