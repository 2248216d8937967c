/*
 * Copies the caller's logger context id onto another receiver's logger, calling updateLogId first
 * when the caller has none.
 */
package flex.logger.internal

internal fun <T : LogContextReceiver> LogContextReceiver.shareLogContext(receiver: T): T {
    if (logger.logContextId == null) {
        logger.updateLogId()
    }
    receiver.logger.logContextId = logger.logContextId
    return receiver
}

/**
 * Values that are not receivers pass through unchanged.
 */
internal fun <T> LogContextReceiver.tryShareLogContext(receiver: T): T {
    if (receiver is LogContextReceiver) {
        return shareLogContext(receiver)
    }
    return receiver
}
