/*
 * Per-logger queues that buffer entries only after enablePendingLogs, until remove hands them
 * back.
 */
package flex.logger.internal

import flex.logger.FlexLogEntry
import flex.logger.FlexLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

internal class PendingLogsStorage {
    private val pendingLogs = ConcurrentHashMap<FlexLogger.Id, ConcurrentLinkedQueue<FlexLogEntry>>()

    fun add(logId: FlexLogger.Id, entry: FlexLogEntry) {
        // Entries for a logger without an enabled queue are dropped.
        pendingLogs[logId]?.add(entry)
    }

    fun enablePendingLogs(logId: FlexLogger.Id) {
        // Replaces any existing queue, discarding its entries.
        pendingLogs[logId] = ConcurrentLinkedQueue()
    }

    fun isPendingLogsEnabled(logId: FlexLogger.Id): Boolean {
        return pendingLogs[logId] != null
    }

    fun remove(logId: FlexLogger.Id): List<FlexLogEntry>? {
        // Returns a snapshot and disables buffering; null when never enabled.
        return pendingLogs.remove(logId)?.toList()
    }
}
