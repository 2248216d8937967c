/*
 * Receiver for finished GeneralError values, such as those DefaultErrorReporter builds.
 */
package flex.health

interface ErrorHandler {
  fun handle(error: GeneralError)
}
