/*
 * Shares one in-flight document fetch per DocumentQuery: the execute call that creates an entry
 * runs the fetch and completes its deferred, and other execute calls for that query await it. pool
 * hands a stored result to one later caller; the canBeRemoved flag, set by pool and read by
 * execute, decides when the entry leaves the map.
 */
package flex.core.loader.network

import flex.core.query.DocumentQuery
import flex.loader.DocumentFetchOutput
import flex.tag.TagRegistry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal object PrefetchStore {

    class PrefetchEntry(val deferred: DeferredDocumentFetchOutput, val canBeRemoved: AtomicBoolean = AtomicBoolean(false))

    private val prefetches = ConcurrentHashMap<DocumentQuery, PrefetchEntry>()

    suspend fun execute(query: DocumentQuery, refresh: Boolean, registry: TagRegistry, block: suspend () -> DocumentFetchOutput): DocumentFetchOutput {
        var createdEntry: PrefetchEntry? = null
        /**
         * compute is atomic per key, so only one caller can create an entry while another fetch
         * for the query is still running; a completed entry is replaced by a fresh one.
         */
        val existingOutput = prefetches.compute(query) { _, current ->
            if (current == null || current.deferred.isCompleted) {
                PrefetchEntry(deferred = DeferredDocumentFetchOutput(registry)).also { createdEntry = it }
            } else current
        }!!

        if (existingOutput === createdEntry) {
            val deferredFetch = existingOutput.deferred

            val prefetchEntry = existingOutput

            val rawPrefetchOutput = try {
                block()
            } catch (th: Exception) {
                deferredFetch.completeExceptionally(th)
                throw th
            }
            deferredFetch.complete(rawPrefetchOutput)

            // A pool call has already claimed this entry, so it is removed once the result is
            // published.
            if (prefetchEntry.canBeRemoved.get()) {
                prefetches.remove(query, prefetchEntry)
            }
            return rawPrefetchOutput
        }

        return existingOutput.deferred.await(restoreOnError = refresh, registry = registry)
    }

    suspend fun pool(query: DocumentQuery, refresh: Boolean, strict: Boolean, registry: TagRegistry): DocumentFetchOutput? {
        val entry = prefetches[query]

        if (refresh || entry == null) return null

        // Only the first pool call flips the flag and receives the result; a later call finds it
        // already set, removes the entry and returns null.
        val isUnused = entry.canBeRemoved.compareAndSet(false, true)

        return if (isUnused) entry.deferred.await(restoreOnError = strict, registry = registry)
        else {
            prefetches.remove(query, entry)
            null
        }
    }
}
