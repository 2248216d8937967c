/*
 * A coroutine scope that, when closed, cancels the job in its own context.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CloseableScope(
    override val coroutineContext: CoroutineContext,
) : AutoCloseable,
    CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
