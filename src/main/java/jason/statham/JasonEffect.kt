package jason.statham

import jason.statham.model.JasonState

/**
 * A side effect of executing Jason code.
 */
sealed interface JasonEffect {

    /**
     * Represents a state of code evaluated successfully.
     *
     * @param state new state object
     * @param returned data returned by the code if available
     * @param events a list of emitted events for the current state
     */
    data class Success(val state: JasonState, val events: List<JasonEvent>, val returned: Any?) : JasonEffect

    /**
     * Represents a state of code failure.
     */
    data class Failure(val error: Throwable) : JasonEffect
}
