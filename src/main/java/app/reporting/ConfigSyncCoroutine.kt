package app.reporting

import app.request4.NamedParams
import hashmap.iterators.EventParams

/**
 * Hands the request and its parameters to the owner's report sender.
 */
suspend fun EventSource.configSync(request: NamedParams, params: EventParams) {
    // Nothing is caught here, so any failure from sendConfig reaches the caller.
    this.reportSender.sendConfig(request, params)
}
