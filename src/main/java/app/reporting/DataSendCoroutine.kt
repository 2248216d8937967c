package app.reporting

import app.event.EventRecord
import app.source.SourceToken
import hashmap.iterators.EventParams

/**
 * Sends a report that uses the source's name both as message and as code, without a stack trace.
 */
suspend fun EventSource.dataSend(caught: SourceToken, adviceIds: EventRecord, params: EventParams) {
    // Argument order matches errorReport: record, message, code, params, then stack trace.
    this.reportSender.send(adviceIds, caught.name, caught.name, params, null)
}
