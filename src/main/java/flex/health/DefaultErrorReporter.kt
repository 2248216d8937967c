/*
 * Turns each report call into a GeneralError built from its arguments, except guard, which is not
 * used, and hands it to the wrapped ErrorHandler.
 */
package flex.health

import kotlin.Deprecated

@Deprecated("")
class DefaultErrorReporter(private val errorHandler: ErrorHandler) : ErrorReporter {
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
    errorHandler.handle(GeneralError(type, message, locator, cause, payload, context, fails))
  }
}
