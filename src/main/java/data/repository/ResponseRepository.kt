/*
 * Loads and saves response items through a NetworkDataSource, retrying the filtered load and the
 * save with doubling delays, and emits each saved item to a shared flow.
 */
package data.repository

import app.util.retry
import data.model.ResponseItem
import data.model.ResponseStatus
import data.network.NetworkDataSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ResponseRepository(
    private val networkDataSource: NetworkDataSource
) {
    /**
     * With no replay or buffer, emit waits for current collectors, and an item saved while nobody
     * collects is never delivered.
     */
    private val _flow = MutableSharedFlow<ResponseItem>()

    val flow: SharedFlow<ResponseItem> = _flow.asSharedFlow()

    suspend fun fetchNetworkData(): List<ResponseItem> {
        // A failed load is not retried; its exception goes to the caller.
        return networkDataSource.load().getOrThrow()
    }

    suspend fun filterIgnored(ignoredIds: Set<String>): List<ResponseItem> {
        return retry(
            initialDelayMillis = 2_000L,
            timeoutMillis = 3_600_000L,
            block = {
                networkDataSource.loadAll().getOrThrow().filter {
                    // Drops only items that are both FAIL and ignored; a FAIL item whose id is not
                    // in ignoredIds stays.
                    !(it.status == ResponseStatus.FAIL && it.id in ignoredIds)
                }
            },
            shouldRetry = { true },
            nextDelay = { delayMillis -> delayMillis * 2 },
            onError = { },
        )
    }

    suspend fun saveResponse(
        srcString: String,
        distString: String,
        strMessage: String,
        strAmount: String,
    ) {
        // The flow sees an item only after its save succeeded; the returned response is discarded.
        retry(
            initialDelayMillis = 1_000L,
            timeoutMillis = 3_600_000L,
            block = {
                val response = networkDataSource.save(srcString, distString, strMessage, strAmount).getOrThrow()
                _flow.emit(response)
                response
            },
            shouldRetry = { true },
            nextDelay = { delayMillis -> delayMillis * 2 },
            onError = { },
        )
    }
}
