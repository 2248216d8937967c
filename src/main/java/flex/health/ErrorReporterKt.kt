/*
 * Decorates an ErrorReporter so that every report gets a fixed extra context merged in before the
 * call is forwarded to the original reporter.
 */
@file:JvmName("ErrorReporterKt")

package flex.health

import kotlin.Deprecated

@Deprecated("")
fun ErrorReporter.withContext(outContext: Map<String, String>): ErrorReporter {
  // Captured because inside the object expression `this` would refer to the anonymous reporter.
  val errorReporter = this
  return object : ErrorReporter {
    @Suppress("LongParameterList")
    override fun report(
      guard: Guard,
      type: String,
      message: String,
      locator: String,
      cause: Throwable?,
      payload: Map<String, String>,
      context: Map<String, String>,
      fails: List<SuppressedFail>,
    ) {
      // Guard is not passed on, so the default applies; outContext wins on duplicate keys, e.g.
      // {a=1} + {a=2} gives {a=2}.
      errorReporter.report(
        type = type,
        message = message,
        locator = locator,
        cause = cause,
        payload = payload,
        context = context + outContext,
        fails = fails,
      )
    }
  }
}
