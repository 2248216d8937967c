/*
 * Contract for receiving log entries with a default configuration, plus a process-wide current
 * handler that starts empty and is replaced through setupHandler.
 */
package flex.logger.handler

import flex.logger.FlexLogConfiguration
import flex.logger.FlexLogEntry

interface FlexLogHandler {
    fun log(entry: FlexLogEntry)

    fun createLogConfiguration(): FlexLogConfiguration = FlexLogConfiguration.Default

    companion object {
        @Volatile
        internal var instance: FlexLogHandler = EmptyLogHandler()

        internal fun setupHandler(logHandler: FlexLogHandler) {
            // Identity check outside the lock skips locking when that exact handler is already
            // installed.
            if (instance !== logHandler) {
                synchronized(this) {
                    if (instance !== logHandler) {
                        instance = logHandler
                    }
                }
            }
        }
    }
}
