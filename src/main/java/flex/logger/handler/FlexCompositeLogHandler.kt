/*
 * Forwards each entry to every wrapped handler in list order, given as list or varargs.
 */
package flex.logger.handler

import flex.logger.FlexLogEntry

class FlexCompositeLogHandler(val handlers: List<FlexLogHandler>) : FlexLogHandler {
    constructor(vararg handlers: FlexLogHandler) : this(listOf(*handlers))

    override fun log(entry: FlexLogEntry) {
        handlers.forEach { it.log(entry) }
    }
}
