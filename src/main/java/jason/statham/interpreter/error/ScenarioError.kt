/*
 * Wraps a message in a private runtime exception prefixed "Scenario error: ", reachable only
 * through scenarioError.
 */
package jason.statham.interpreter.error

private class ScenarioError(
    message: String
) : RuntimeException("Scenario error: $message")

internal fun scenarioError(message: String): Throwable = ScenarioError(message)
