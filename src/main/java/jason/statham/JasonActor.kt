/*
 * Runs a scenario's text against a starting state on a per-thread interpreter and wraps the
 * outcome in a JasonEffect. The interpreter is set up before evaluation. Any Throwable becomes a
 * Failure after it is reported.
 */
package jason.statham

import jason.statham.model.JasonState

class JasonActor(
    private val printer: JasonPrinter? = null,
    private val debugger: JasonDebugger? = null,
    private val reporter: JasonReporter? = null,
    private val profiler: JasonProfiler? = null
) {
    /**
     * Because this is per thread, concurrent play calls on one actor use separate interpreters.
     */
    private val companions = CompanionHolder()

    fun play(
        scenario: JasonScenario, state: JasonState,
        reporter: JasonReporter? = null
    ): JasonEffect {
        try {
            val companion = companions.get()
            val (parser, interpreter) = companion
            // A trace exists only when a profiler is set, and it is closed before it is dumped.
            val trace = if (profiler != null) {
                JasonTrace(scenario.name)
            } else {
                null
            }
            interpreter.setup(trace, printer, debugger, state, scenario.props)
            val result = parser.evaluate(interpreter, scenario.text)
            if (trace != null) {
                trace.close()
                profiler?.dump(trace)
            }
            return JasonEffect.Success(interpreter.state, interpreter.events, result)
        } catch (e: Throwable) {
            // A reporter passed to play takes precedence over the one given to the constructor.
            val output = reporter ?: this.reporter
            if (output != null) {
                output.report(scenario, e)
            }
            return JasonEffect.Failure(e)
        }
    }
}
