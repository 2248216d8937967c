/*
 * Models a script run's outcome: final state with its events, or the thrown error.
 */
package jason.statham

import jason.statham.model.JasonState

sealed interface JasonScriptResult {

    data class Success(
        val state: JasonState,
        val events: List<JasonEvent>,
    ) : JasonScriptResult

    data class Failure(
        val error: Throwable,
    ) : JasonScriptResult
}
