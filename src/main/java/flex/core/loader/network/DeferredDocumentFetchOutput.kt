/*
 * Lets a result handed in by complete or completeExceptionally be awaited, turning cancellation
 * and failure of that result into output values instead of throwing them, and swapping the
 * caller's registry tags around the wait.
 */
package flex.core.loader.network

import flex.loader.DocumentFetchCancelled
import flex.loader.DocumentFetchError
import flex.loader.DocumentFetchOutput
import flex.tag.TagRegistry
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive

internal class DeferredDocumentFetchOutput(private val tagRegistry: TagRegistry) {

    private val deferred = CompletableDeferred<DocumentFetchOutput>()

    suspend fun await(restoreOnError: Boolean, registry: TagRegistry): DocumentFetchOutput {
        // Snapshots and empties the caller's registry first, so its old tags can be put back only
        // if the fetch errors and restoreOnError is true.
        val tags = registry.getTags()
        registry.clear()
        val output = try {
            deferred.await()
        } catch (e: CancellationException) {
            // Rethrows if the awaiting coroutine itself was cancelled.
            coroutineContext.ensureActive()
            DocumentFetchCancelled(e)
        } catch (e: Throwable) {
            DocumentFetchError(e)
        }
        // Success and cancellation refill the registry from the constructor's registry.
        when (output) {
            is DocumentFetchError -> if (restoreOnError) {
                registry.addAllTags(tags)
            }
            else -> registry.addAllTags(tagRegistry.getTags())
        }
        return output
    }

    fun complete(value: DocumentFetchOutput) = deferred.complete(value)

    fun completeExceptionally(exception: Throwable) = deferred.completeExceptionally(exception)

    val isCompleted get() = deferred.isCompleted
}
