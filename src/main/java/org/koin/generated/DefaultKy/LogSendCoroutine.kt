/*
 * Forwards a message to the debug storage's onLog callback in consecutive substrings while holding
 * the logger's mutex, so chunks of concurrent calls do not interleave.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.sync.withLock
import sid.sdk.core.logs.domain.models.SIDLogLevel

suspend fun logSendCoroutine(
    logger: RamLogger,
    message: String,
    level: SIDLogLevel,
) {
    logger.logSink.withLock {
        // A 9000-character message goes out as [0,4000), [4000,8000), [8000,9000); an empty one
        // sends nothing.
        var i = 0
        while (i < message.length) {
            // The message is forwarded in chunks of at most 4000 characters
            val end = minOf(i + 4000, message.length)
            (logger.logRamStorage.lazyClient.value as DebugLogStorage).onLog?.invoke(level, message.substring(i, end))
            i = end
        }
    }
}
