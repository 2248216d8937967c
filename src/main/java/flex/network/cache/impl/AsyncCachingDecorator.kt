package flex.network.cache.impl

import flex.health.ErrorTypes
import flex.logger.FlexLogger
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.logger.internal.toOrNull
import flex.network.cache.Decoded
import flex.network.cache.NetworkCaching
import flex.network.cache.model.CacheResult
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.model.RequestResponseNetworkDataModel
import flex.utils.kotlin.io
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.InputStream
import kotlin.coroutines.CoroutineContext

/**
 * A decorator for [NetworkCaching] that intercepts caching operations to execute them asynchronously,
 * offloading the work to a dedicated `CoroutineScope` with an IO dispatcher.
 *
 * This class otters a way to separate the "delivery to the view" from the "caching stage."
 *
 * ### How it Works
 *  The decorator performs a `save` operation in two main steps:
 *
 *  Immediate Decoding (Synchronous): It uses the provided decoder to decode the first object $T$
 *  from the `rawResponse` stream. The view receives this object right away.
 *
 *  Asynchronous Caching (Background): It uses the same reset input stream to write the data
 *  to the underlying cache implementation ([NetworkCaching] object passed to it).
 *
 * @property logger An internal [FlexLogger] instance for tracking and reporting errors
 *                  that occur within the asynchronous caching coroutine.
 * @property handler A [CoroutineExceptionHandler] that catches any exceptions thrown
 *                   during the background coroutine's execution, preventing crashes.
 * @property scope The dedicated [CoroutineScope] for this decorator, configured to use
 *                the IO dispatcher via `Dispatchers.io()` and the local [handler].
 * @property caching The underlying [NetworkCaching] implementation. All load, delete, and
 *                  invalidate operations are delegated to this instance.
 */
class AsyncCachingDecorator internal constructor(
    private val caching: NetworkCaching,
    parentScope: CoroutineScope,
) : NetworkCaching {

    companion object {
        const val ERROR_LOCATOR = "AsyncDiskMemoryCaching.save"
    }

    private val logger: FlexLogger = FlexLogger(
        logTags("AsyncCachingDecorator"),
    )

    private val handler: CoroutineExceptionHandler = CoroutineExceptionHandler { context, exception ->
        handleException(context, exception)
    }

    /**
     * Sharing the parent's context ties pending saves and deletes to its lifetime, and the handler
     * logs failures that reach it.
     */
    private val scope = CoroutineScope(
        parentScope.coroutineContext + SupervisorJob(parentScope.coroutineContext[Job]) + Dispatchers.io() + handler,
    )

    private fun handleException(context: CoroutineContext, e: Throwable) {
        logger.warning(
            "Async cache save failed",
            ErrorTypes.ASYNC_CACHE_FAILED.type,
            logContext(
                "locator" to ERROR_LOCATOR,
                "cause" to e,
                toOrNull("description", e.message),
            ),
        )
    }

    override fun <T : Any> load(
        model: RequestNetworkDataModel,
        block: (input: InputStream) -> T?,
    ):  CacheResult<T>? = caching.load(model, block)

    override fun delete(networkDataModel: RequestNetworkDataModel) {
        // Runs in the background, so a load made right after this returns may still find the
        // entry.
        scope.launch {
            caching.delete(networkDataModel)
        }
    }

    override fun invalidate() {
        caching.invalidate()
    }

    override fun <R : Any, F> save(
        model: RequestResponseNetworkDataModel,
        overwrite: Boolean,
        stream: InputStream,
        block: (stream: InputStream) -> Decoded<R, F>,
    ): Decoded<R, F> {
        val rawResponse = stream
        val decoder = block

        val rawDataStream = BufferedInputStream(rawResponse)
        // Mark with no practical limit so the whole response can be replayed, however far the
        // decoder reads; the buffer keeps every byte read until the background save ends.
        rawDataStream.mark(Int.MAX_VALUE)
        val resultedObject = decoder(rawDataStream)
        return when (resultedObject) {
            is Decoded.Success -> {
                scope.launch {
                    // Rewind to the marked start so the underlying cache reads and decodes the
                    // same bytes the decoder already consumed.
                    rawDataStream.reset()
                    // Closing here also closes rawResponse, so that stream stays open until the
                    // background save ends.
                    rawDataStream.use {
                        caching.save(model, overwrite, it, decoder)
                    }
                }
                // Returned before the cache write completes, so the caller gets the value without
                // waiting on I/O.
                resultedObject
            }
            else -> {
                // Failed decodes are never cached, so the stream is closed at once because no
                // background work will read it.
                rawDataStream.close()
                resultedObject
            }
        }
    }
}
