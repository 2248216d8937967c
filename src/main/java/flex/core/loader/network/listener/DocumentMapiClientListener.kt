/*
 * Collects the timestamps of one HTTP call to the mapi client and reports them to
 * FetchingVelocityMonitoring: fetchStart is sent on construction, each event callback stores its
 * time in a field, and responseBodyEnd bundles the stored values into FetchData and sends
 * fetchEnd. The random logId passed to both calls ties the start and end reports together.
 * Callbacks store into fields without ordering checks, so timings from events that have not fired
 * by responseBodyEnd are reported as null.
 */
package flex.core.loader.network.listener

import app.http.events.HttpEventListener
import flex.core.loader.network.getPageToken
import flex.core.velocity.FetchingVelocityMonitoring
import mapi.MapiRequest
import java.util.UUID

/**
 * @param request Request that was sent to mapi client
 * @param fetchingVelocityMonitoring Fetching velocity monitoring impl
 */
internal class DocumentMapiClientListener(
    private val request: MapiRequest,
    private val fetchingVelocityMonitoring: FetchingVelocityMonitoring,
) : HttpEventListener {

    private var callStart: Long?=null
    private var connectEnd: Long?=null
    private var connectStart: Long?=null
    private var domainEnd: Long?=null
    private var domainStart: Long?=null
    private var reqId: String?=null
    private var requestEnd: Long?=null
    private var requestStart: Long?=null
    private var responseEnd: Long?=null
    private var responseStart: Long?=null
    private var secureConnectEnd: Long?=null
    private var secureConnectStart: Long?=null
    private var retryNumber: Int?=null
    private val logId = UUID.randomUUID().toString()
    private var isFirstPage: Boolean = false

    init {
        fetchingVelocityMonitoring.fetchStart(request.url, logId)
    }

    /**
     * @param isFirstPage Is this the first page of a pagination request
     */
    constructor(
        request: MapiRequest,
        fetchingVelocityMonitoring: FetchingVelocityMonitoring,
        isFirstPage: Boolean,
    ) : this(request, fetchingVelocityMonitoring) {
        // Assigned after init has already sent fetchStart; only fetchEnd reads it, so fetchStart
        // is not affected by this order.
        this.isFirstPage = isFirstPage
    }

    override fun callStart(time: Long) {
        callStart = time
    }

    /**
     * Call end and parsing events are ignored; only responseBodyEnd triggers the report.
     */
    override fun callEnd(time: Long) {
    }

    override fun connectEnd(time: Long) {
        connectEnd = time
    }

    override fun connectStart(time: Long) {
        connectStart = time
    }

    override fun dnsEnd(time: Long){
        domainEnd = time
    }

    override fun dnsStart(time: Long) {
        domainStart = time
    }

    override fun parsingFinish(time: Long) {
    }

    override fun parsingStart(time: Long) {
    }

    override fun requestBodyEnd(time: Long) {
        requestEnd = time
    }

    override fun requestHeadersStart(time: Long) {
        requestStart = time
    }

    override fun responseBodyEnd(byteCount: Long, time: Long) {
        responseEnd = time

        // responseStart and responseEnd fall back to 0 when unset, while the other timings stay
        // nullable.
        val fetchData = FetchingVelocityMonitoring.FetchData(
            callStart = callStart,
            connectStart = connectStart,
            connectEnd = connectEnd,
            secureConnectStart = secureConnectStart,
            secureConnectEnd = secureConnectEnd,
            domainStart = domainStart,
            domainEnd = domainEnd,
            requestStart = requestStart,
            requestEnd = requestEnd,
            responseStart = responseStart ?: 0L,
            responseEnd = responseEnd ?: 0L,
            reqId = reqId,
            byteCount = byteCount,
            retryNumber = retryNumber
        )

        // The first page of a pagination request is tagged "first"; otherwise the request's page
        // token is used as the request type.
        fetchingVelocityMonitoring.fetchEnd(
            resource = request.url,
            fetchData = fetchData,
            requestType = if (isFirstPage) "first" else request.getPageToken(),
            logId = logId
        )
    }

    override fun responseHeadersEnd(reqId: String) {
        this.reqId = reqId
    }

    /**
     * Overload that also records the retry number, which otherwise stays null in FetchData.
     */
    fun responseHeadersEnd(reqId: String,retryNumber:Int?) {
        this.reqId = reqId
        this.retryNumber = retryNumber
    }

    override fun responseHeadersStart(time: Long) {
        responseStart = time
    }

    override fun secureConnectEnd(time: Long) {
        secureConnectEnd = time
    }

    override fun secureConnectStart(time: Long) {
        secureConnectStart = time
    }
}
