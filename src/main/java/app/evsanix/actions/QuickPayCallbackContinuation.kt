package app.evsanix.actions

/**
 * Вызывает dispatch() у quickPayCallbacks из [DivActionContext].
 */
internal class QuickPayCallbackContinuation(
    private val context: DivActionContext,
) {
    /**
     * Suspends until dispatch() on the context's quickPayCallbacks returns.
     */
    suspend operator fun invoke() {
        context.quickPayCallbacks.dispatch()
    }
}
