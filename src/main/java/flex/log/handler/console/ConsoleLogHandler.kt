/*
 * Sends each log entry to Timber. The entry's tags, joined with colons, become the Timber tag. A
 * three-line message of text, context and source location is logged at the Timber priority that
 * matches the entry level, and FAULT goes to wtf.
 */
package flex.log.handler.console

import flex.log.handler.MAX_LINE_LENGTH
import flex.log.handler.joinTags
import flex.log.handler.stringifyContext
import flex.log.handler.stringifySourceCode
import flex.logger.FlexLogConfiguration
import flex.logger.FlexLogEntry
import flex.logger.FlexLogLevel
import flex.logger.handler.FlexLogHandler
import timber.log.Timber

public class ConsoleLogHandler : FlexLogHandler {

    override fun createLogConfiguration(): FlexLogConfiguration {
        return super.createLogConfiguration()
    }

    override fun log(entry: FlexLogEntry) {
        val message: String = createMessage(entry = entry, maxLength = MAX_LINE_LENGTH)
        // Timber.tag sets the tag only for the next logging call, so it is taken right before the
        // single call made in the when below.
        val hasLogger = Timber.tag(entry.joinTags(maxLength = MAX_LINE_LENGTH))

        when (entry.level) {
            FlexLogLevel.DEBUG -> hasLogger.logDebug(message = message)
            FlexLogLevel.INFO -> hasLogger.logInfo(message = message)
            FlexLogLevel.WARNING -> hasLogger.logWarning(message = message)
            FlexLogLevel.ERROR -> hasLogger.logError(message = message)
            FlexLogLevel.FAULT -> hasLogger.logFault(message = message)
        }
    }

    /**
     * Only the context and source-location lines are bounded by maxLength. entry.message is
     * appended unchanged, and every line ends with a newline.
     */
    private fun createMessage(
        entry: FlexLogEntry,
        maxLength: Int,
    ): String = StringBuilder()
        .append(entry.message)
        .appendLine()
        .append(entry.stringifyContext(maxLength = maxLength))
        .appendLine()
        .append(entry.stringifySourceCode(maxLength = maxLength))
        .appendLine()
        .toString()

    private fun Timber.Tree.logDebug(message: String) = d(message)

    private fun Timber.Tree.logInfo(message: String) = i(message)

    private fun Timber.Tree.logWarning(message: String) = w(message)

    private fun Timber.Tree.logError(message: String) = e(message)

    private fun Timber.Tree.logFault(message: String) = wtf(message)
}
