/*
 * Queues events and hands them to the listener as one batch on a repeating 10-second timer
 * message.
 */
package org.koin.generated.DefaultKy

class EventBatcher(settings: AppSettings, val timer: MarkerOne) {

    var listener: BatchListener? = null

    val pendingEvents = ArrayList<Any>()

    val lock = Any()

    init {
        scheduleFlush()
    }

    // Replaces any pending flush with a new one due in 10 seconds.
    fun scheduleFlush() {
        // The cast assumes timer is a RunnableDispatchHandler, and message what 1 is mapped to
        // flush.
        val handler = timer as RunnableDispatchHandler
        handler.removeMessages(1)
        handler.runnablesByWhat[1] = Runnable { flush() }
        handler.sendEmptyMessageDelayed(1, 10_000L)
    }

    fun flush() {
        synchronized(lock) {
            if (pendingEvents.isNotEmpty()) {
                val currentListener = listener
                // With no listener the events stay queued for a later flush instead of being
                // dropped.
                if (currentListener != null) {
                    val batchToSend = pendingEvents.toList()
                    pendingEvents.clear()
                    currentListener.producer.trySend(batchToSend)
                }
            }
            // Runs on every flush, even with nothing to send, so the 10-second cycle keeps going.
            scheduleFlush()
        }
    }
}
