/*
 * Callback that forwards each invocation to handleTrimMemory on the held engine.
 */
package flex.engine

internal class HandleTrimMemoryReference(
    @JvmField val ref: DocumentEngine,
) : () -> Unit {

    override fun invoke() {
        ref.handleTrimMemory()
    }
}
