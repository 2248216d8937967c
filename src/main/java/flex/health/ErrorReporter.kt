/*
 * Reporting contract in which guard, payload, context and fails have defaults, so callers must
 * pass only type, message, locator and cause.
 */
package flex.health

import kotlin.Deprecated

@Deprecated("")
interface ErrorReporter {
  @Suppress("LongParameterList")
  fun report(
    guard: Guard = Guard.INSTANCE,
    type: String,
    message: String,
    locator: String,
    cause: Throwable?,
    payload: Map<String, String> = emptyMap(),
    context: Map<String, String> = emptyMap(),
    fails: List<SuppressedFail> = emptyList(),
  )
}
