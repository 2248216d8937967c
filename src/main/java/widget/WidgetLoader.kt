/*
 * Runs a widget load as a fetch step, then resolves the adapter against the JSON loader and
 * returns that outcome as a Result. loadWidget calls the assignable fetcher through fetch and logs
 * a product event when enabled. On a 401 TokenInfo error it forces one BST refresh and retries
 * once, unless the request's policy is SKIP. onLoadStart and cleanup bracket each load as hooks
 * for subclasses. Reload requests are sent out to collectors through reloadEvents.
 */
package widget

import app.callback.Resolver
import analytics.FlexScreenDefaults
import divaction.DivActionRequest
import evsanix.EvsaNixAdapter
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.Logger2
import network.TokenInfo
import payment.entry.AnalyticsEvent

abstract class WidgetLoader(
    val logger: Logger2,
    private val analyticsReporter: FlexScreenDefaults,
    val source: String?,
    private val evsaNixAdapter: EvsaNixAdapter,
    private val jsonLoader: Resolver
) {
    /**
     * When this is null, fetch does nothing and reports success, so the load goes straight on to
     * resolving.
     */
    var fetcher: (suspend (event: RefreshRequest) -> Unit)? = null

    /**
     * There is no replay, so an event emitted with no collector is lost. With one extra slot, a
     * further event is refused by tryEmit while a slow collector still holds the previous one.
     */
    private val reloadEventsSource: MutableSharedFlow<RefreshRequest> =
        MutableSharedFlow(extraBufferCapacity = 1)
    val reloadEvents: SharedFlow<RefreshRequest> = reloadEventsSource.asSharedFlow()

    private val stateSource: MutableSharedFlow<State?> =
        MutableSharedFlow(extraBufferCapacity = 1)
    val state: SharedFlow<State?> = stateSource.asSharedFlow()

    private val errorSource: MutableSharedFlow<Exception?> =
        MutableSharedFlow(extraBufferCapacity = 1)
    val errors: SharedFlow<Exception?> = errorSource.asSharedFlow()

    /** The div actions the screens ask this widget's view to run (ExecuteOnWidgetDivAction). */
    val divActionRequests: MutableSharedFlow<DivActionRequest> = MutableSharedFlow(extraBufferCapacity = 1)

    val enabled: Boolean = true

    open fun isEnabled(): Boolean = enabled

    /**
     * Returns the fetch failure, the first resolve result, or the retry's result. Cleanup runs on
     * every path, including early returns and thrown exceptions.
     */
    suspend fun loadWidget(event: RefreshRequest): Result<Any?> {
        onLoadStart()
        try {
            logger.debug("Widget.loadWidget", "source" to source)
            fetch(event).getOrElse { return Result.failure(it) }
            if (isEnabled()) {
                analyticsReporter.productEventReporter.logProductEvent(
                    event = AnalyticsEvent(
                        type = "Main_Screen_Opened",
                        params = buildMap { put("source", source) }
                    )
                )
            }
            val result = evsaNixAdapter.resolve(jsonLoader)
            val e = result.exceptionOrNull()
            // A retry happens only when the policy is not SKIP and the error is a TokenInfo with
            // status 401. For example, IF_NEEDED with a 401 goes on to the retry, while SKIP with
            // a 401, or IF_NEEDED with a 500, returns the first result.
            if (event.bstRefreshPolicy == BstRefreshPolicy.SKIP || !(e is TokenInfo && e.statusCode == 401)) {
                if (e != null && logger.isEnabled()) {
                    val params = ArrayList<Pair<String, String?>>()
                    params.add("source" to source)
                    params.add("error" to e.message)
                    logger.warn(params, "Widget.loadWidget: failed")
                }
                return result
            }
            // An unauthorized response triggers one forced BST refresh and a single retry
            logger.debug("Widget.loadWidget: 401, retrying with new BST", "source" to source)
            // If the forced fetch fails, the load ends with that error and resolve is not called
            // again.
            fetch(RefreshRequest(bstRefreshPolicy = BstRefreshPolicy.FORCE)).getOrElse {
                if (logger.isEnabled()) {
                    val params = ArrayList<Pair<String, String?>>()
                    params.add("source" to source)
                    params.add("error" to it.message)
                    logger.warn(params, "Widget.loadWidget: BST refresh failed")
                }
                return Result.failure(it)
            }
            // The retry's result is returned as it is, with no second 401 check, so there is at
            // most one retry.
            return evsaNixAdapter.resolve(jsonLoader).also {
                val retryE = it.exceptionOrNull()
                if (retryE != null && logger.isEnabled()) {
                    val params = ArrayList<Pair<String, String?>>()
                    params.add("source" to source)
                    params.add("error" to retryE.message)
                    logger.warn(params, "Widget.loadWidget: retry failed")
                }
            }
        } finally {
            cleanup()
        }
    }

    open fun onLoadStart() {}

    open fun cleanup() {}

    /**
     * Turns any fetcher exception into a failed Result, but rethrows CancellationException so
     * coroutine cancellation still propagates.
     */
    suspend fun fetch(event: RefreshRequest): Result<Unit> {
        return try {
            this.fetcher?.invoke(event)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    fun triggerReload(event: RefreshRequest) {
        logger.debug("Widget.triggerReload", "source" to source)
        // The Boolean from tryEmit is ignored, so a dropped event goes unreported.
        reloadEventsSource.tryEmit(event)
    }

    companion object {
        /**
         * refresh = true maps to the IF_NEEDED policy.
         */
        fun requestReload(loader: WidgetLoader) {
            loader.triggerReload(RefreshRequest(refresh = true))
        }
    }
}
