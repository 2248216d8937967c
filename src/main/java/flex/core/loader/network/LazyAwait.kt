/*
 * The first read of the returned Lazy blocks its thread until the Deferred completes.
 */
package flex.core.loader.network

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

internal fun <T> Deferred<T>.lazyAwait(): Lazy<T> = lazy {
    runBlocking { await() }
}
