package flex.engine.reporting

import android.util.Log
import flex.health.ErrorReporter
import flex.health.Guard
import flex.health.SuppressedFail

/** The error reporter of a view given none: the error goes to the log. */
object ErrorReporterStub : ErrorReporter {
    override fun report(guard: Guard, type: String, message: String, locator: String, cause: Throwable?,
                        payload: Map<String, String>, context: Map<String, String>, fails: List<SuppressedFail>) {
        Log.w(locator, "$type: $message", cause)
    }
}
