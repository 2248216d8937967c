/*
 * OkHttp event listener that times calls, keyed by the last segment of the request's encoded path.
 * callStart stores a nanoTime start, later events compute millisecond latencies from it, and a
 * successful response marks the key. Body end or failure clears the key.
 */
package app.network.metrics

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response

class HttpTimingListener : EventListener() {
    val startTimes = ConcurrentHashMap<String, Long>()
    val successfulCalls = ConcurrentHashMap<String, Boolean>()

    override fun callStart(call: Call) {
        // For a path such as /v1/users/42 the key is "42", so concurrent calls ending in the same
        // segment share one entry, and the later start overwrites the earlier.
        val key: String = call.request().url.encodedPath.substringAfterLast('/')
        startTimes[key] = System.nanoTime()
    }

    override fun responseHeadersStart(call: Call) {
        val key: String = call.request().url.encodedPath.substringAfterLast('/')
        val startTime: Long? = startTimes[key]

        if (startTime != null) {
            val headersLatency: Long = System.nanoTime() - startTime
            TimeUnit.NANOSECONDS.toMillis(headersLatency)
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        val key: String = call.request().url.encodedPath.substringAfterLast('/')
        val successful: Boolean = response.isSuccessful

        if (successful) {
            successfulCalls[key] = true
        } else {
            successfulCalls.remove(key)
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        val key: String = call.request().url.encodedPath.substringAfterLast('/')
        // remove reads and clears the start at once, so a second body end for the same key finds
        // null and does nothing.
        val startTime: Long? = startTimes.remove(key)

        if (startTime != null) {
            successfulCalls.remove(key)
            val totalLatency: Long = System.nanoTime() - startTime
            TimeUnit.NANOSECONDS.toMillis(totalLatency)
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        val key: String = call.request().url.encodedPath.substringAfterLast('/')
        startTimes.remove(key)
        successfulCalls.remove(key)
    }
}
