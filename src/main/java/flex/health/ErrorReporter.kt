package flex.health

import kotlin.Deprecated as c_2

@c_2("")
interface ErrorReporter {
  /**
   * Defaults let callers pass only type, message, locator and cause.
   */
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
