package app.reporting

import app.event.EventRecord
import app.util.ThrowableUtils

/**
 * Sends an error report with the throwable's message (empty when absent) and its stack trace.
 */
suspend fun EventSource.errorReport(err: Throwable, adviceIds: EventRecord, code: String, authWrapper: Map<*, *>) {
    // Only the throwable's message and stack-trace text are passed on, not the throwable itself.
    this.reportSender.send(
        adviceIds,
        (err.message ?: ""),
        code,
        authWrapper,
        ThrowableUtils.stackTraceString(err),
    )
}
