package app.state

import analytics.Analytics

class ExceptionReporter(
    val reporter: Analytics,
    val defaultHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(
        thread: Thread,
        throwable: Throwable,
    ) {
        try {
            // Only crashes traced to SDK code are reported. Host crashes go straight to the
            // previous handler.
            if (isSdkCrash(throwable)) {
                reporter.reportError("unhandled_exception", throwable)
            }
        } catch (reportError: Throwable) {
            // A failure while reporting must not keep the previous handler from running.
        }
        // Runs whether or not reporting happened or failed, so default crash handling still takes
        // place. Null means nothing is chained.
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        /**
         * Walks the cause chain and tells whether the crash originates from SDK code.
         * A trace whose first SDK section contains the external callback points at host code,
         * so the next cause is checked instead.
         */
        fun isSdkCrash(throwable: Throwable?): Boolean {
            var current = throwable
            while (current != null) {
                if (current.stackTrace.any { isSdkFrame(it) }) {
                    val first = current.stackTrace.firstOrNull()

                    // A top frame inside SDK code settles the question with no further checks.
                    if (first == null || isSdkFrame(first)) return true

                    // This is the first contiguous run of SDK frames below the leading host
                    // frames. Example: frames host, sdk, sdk, host give a chunk of two frames.
                    val chunk =
                        current.stackTrace
                            .dropWhile { !isSdkFrame(it) }
                            .takeWhile { isSdkFrame(it) }

                    if (chunk.none { it.className == "com.yandex.fintechsdk.core.analytics.api.crashhandler.ExternalCallback" }) {
                        return true
                    }
                }

                val cause: Throwable? = current.cause
                // A cause that points to itself ends the walk instead of looping forever.
                current = if (cause == current) null else cause
            }

            return false
        }

        /**
         * Matches by class-name prefix only, so any class under these packages counts.
         */
        fun isSdkFrame(element: StackTraceElement): Boolean {
            return element.className.startsWith("com.yandex.pay.") ||
                element.className.startsWith("com.yandex.fintechsdk.")
        }
    }
}
