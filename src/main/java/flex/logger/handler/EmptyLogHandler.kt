/*
 * Handler whose log discards every entry; installed before any other handler.
 */
package flex.logger.handler

import flex.logger.FlexLogEntry

internal class EmptyLogHandler : FlexLogHandler {
    override fun log(entry: FlexLogEntry) {
    }
}
