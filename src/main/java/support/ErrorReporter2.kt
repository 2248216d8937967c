package support

import flex.logger.FlexLogger

/** Where a log call came from, when the logger's configuration asks for it. */
object ErrorReporter2 {
    fun isCallerInfoEnabled(logger: FlexLogger): Boolean = logger.loggerConfiguration.isSourceCodeInfoRequired()

    /** The frame [depth] calls above the one asking. */
    fun callerStackTraceElement(depth: Int): StackTraceElement? = Throwable().stackTrace.getOrNull(depth + 2)
}
