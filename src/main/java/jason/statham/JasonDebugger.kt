package jason.statham

import jason.statham.model.JasonState

/**
 * Allows to override the breakpoint functionality in the language.
 */
fun interface JasonDebugger {

    /**
     * Triggers custom evaluation for the given breakpoint context.
     *
     * @param name explicit name of the breakpoint
     * @param state current state object that VM has access to
     * @param variables local variables
     */
    fun breakpoint(name: String, state: JasonState, variables: Map<String, Any?>)
}
