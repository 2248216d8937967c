package engine.callbacks

import app.data.BoolIntPair
import app.promo.ProductEventReporter
import app.requester.PaymentRequester
import app.tasks.FetchJobHolder
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import logging.Log2
import payment.entry.AnalyticsEvent

/**
 * Loads and caches the merchant-polling-control remote config value, sharing a single
 * in-flight load between all callers.
 */
internal class QuickPayRemoteConfigLoader(
    private val analyticsReporter: ProductEventReporter,
    private val repository: PaymentRequester,
    private val scope: CoroutineScope,
) {

    /**
     * Guards the cache check and pendingFetch together, so concurrent callers start at most one
     * load.
     */
    private val lock = Any()

    /**
     * Volatile because the async job writes it outside the lock and prefetchConfig reads it
     * without locking.
     */
    @Volatile
    internal var cachedConfig: BoolIntPair? = null
        private set

    /**
     * Read and written only while holding lock.
     */
    private var pendingFetch: FetchJobHolder? = null

    /**
     * Number of failed loads; [prefetchConfig] stops trying once it reaches 3.
     */
    private val retryCount = AtomicInteger(0)

    /**
     * Returns the cached config if present, otherwise awaits the pending load, starting one
     * when none is running. A load reports `Remote_Config_Loaded` or `Remote_Config_Failed`
     * and, on failure, [ProductEventReporter.reportRuntimeError].
     */
    suspend fun fetchConfig(reason: FetchReason): Result<BoolIntPair> {
        // The lock covers only the decision and launch. Awaiting happens after it is released,
        // because a suspend call cannot run inside synchronized.
        val state: FetchState = synchronized(lock) {
            cachedConfig?.let { return@synchronized CachedConfig(it) }
            pendingFetch?.let { return@synchronized LoadingState(it) }
            val job: Deferred<Result<BoolIntPair>> = scope.async {
                val result: Result<BoolIntPair> = try {
                    repository.request()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                // A success is cached and is never cleared here, so every later call returns it
                // without a request.
                result.getOrNull()?.let {
                    cachedConfig = it
                    Log2.logger.d("QuickPayRemoteConfigLoader: loaded", "merchantPollingControlEnabled" to it.enabled)
                    analyticsReporter.logProductEvent(
                        AnalyticsEvent(
                            "Remote_Config_Loaded",
                            buildMap { put("merchant_polling_control_enabled", it.enabled.toString()) }
                        )
                    )
                }
                // A failure is not cached. Once the job completes, pendingFetch is cleared and the
                // next call starts a fresh load.
                result.exceptionOrNull()?.let { error ->
                    retryCount.incrementAndGet()
                    Log2.logger.d("QuickPayRemoteConfigLoader: failed", "error" to error.message)
                    // Falls back to the class name when there is no message. If both are null, the
                    // reason key is left out.
                    val reason = error.message ?: error::class.simpleName
                    analyticsReporter.logProductEvent(
                        AnalyticsEvent(
                            "Remote_Config_Failed",
                            buildMap { if (reason != null) put("reason", reason) }
                        )
                    )
                    analyticsReporter.reportRuntimeError("QuickPayRemoteConfigLoader.getConfig", error)
                }
                result
            }
            val holder = FetchJobHolder(job, reason)
            pendingFetch = holder
            // Clear the slot on completion only if it still points to this holder; a later
            // re-fetch may have already replaced it and must not be wiped by this stale callback.
            job.invokeOnCompletion { synchronized(lock) { if (pendingFetch === holder) pendingFetch = null } }
            LoadingState(holder)
        }
        // A caller that joins a running load gets that load's result. The holder keeps the reason
        // of the caller that started it.
        return when (state) {
            is CachedConfig -> Result.success(state.config)
            is LoadingState -> state.holder.job.await()
        }
    }

    suspend fun prefetchConfig() {
        // Best-effort warm-up: skipped when the config is cached or after 3 failed loads.
        cachedConfig?.let { return }
        // Stops after 3 failed loads. fetchConfig ignores this count and still loads on demand.
        if (retryCount.get() >= 3) return
        fetchConfig(FetchReason.PREFETCH)
    }

    /**
     * Runs [prefetchConfig] and then [block].
     */
    suspend fun prefetchThenInvoke(block: () -> Unit) {
        // A failed load comes back as a Result rather than throwing, so block still runs.
        // Cancellation skips it.
        prefetchConfig()
        block()
    }

}
