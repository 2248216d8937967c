package jason.statham

/**
 * A custom implementation that intercepts test result produced by Statham for a single script.
 */
interface JasonReporter {

    /**
     * Reports a single test scenario with error (in case of failure).
     *
     * @param scenario test case result
     * @param error error object if test fails
     */
    fun report(scenario: JasonScenario, error: Throwable?)
}
