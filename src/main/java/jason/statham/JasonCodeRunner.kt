package jason.statham

import jason.statham.model.JasonState
import errors.LoadState

/**
 * Runs Jason scripts and evaluators on the VM.
 */
class JasonCodeRunner(
    private val printer: JasonPrinter,
    private val debugger: JasonDebugger,
    private val handler: JasonErrorHandler?,
) {

    private val context = ContextHolder()

    sealed interface GenericResult {
        data class Success(val state: JasonState, val events: List<JasonEvent>, val returned: Any) : GenericResult
        data class Failure(val error: Throwable) : GenericResult
    }

    /**
     * Executes a given script.
     */
    fun execute(script: JasonScript, state: JasonState): JasonScriptResult {
        // Only the state and events are passed on; the value the script returned is dropped here.
        return when (val result = run(script, state)) {
            is GenericResult.Success -> JasonScriptResult.Success(result.state, result.events)
            is GenericResult.Failure -> JasonScriptResult.Failure(result.error)
        }
    }

    /**
     * Evaluates the result of a given Int64 evaluator.
     */
    fun evaluate(evaluator: Int64Evaluator, state: JasonState): JasonEvaluatorResult<Long> =
        evaluate(evaluator, state) { it is Long }

    /**
     * Evaluates the result of a given Float64 evaluator.
     */
    fun evaluate(evaluator: Float64Evaluator, state: JasonState): JasonEvaluatorResult<Double> =
        evaluate(evaluator, state) { it is Double }

    /**
     * Evaluates the result of a given Boolean evaluator.
     */
    fun evaluate(evaluator: BooleanEvaluator, state: JasonState): JasonEvaluatorResult<Boolean> =
        evaluate(evaluator, state) { it is Boolean }

    /**
     * Evaluates the result of a given String evaluator.
     */
    fun evaluate(evaluator: StringEvaluator, state: JasonState): JasonEvaluatorResult<String> =
        evaluate(evaluator, state) { it is String }

    /**
     * Evaluates the result of a given source and checks the returned value against
     * the expected result type.
     *
     * @param typeChecker checks whether result of evaluation has expected type
     */
    private fun <T : Any> evaluate(src: JasonSource, state: JasonState, typeChecker: (Any) -> Boolean): JasonEvaluatorResult<T> {
        return when (val result = run(src, state)) {
            is GenericResult.Success -> {
                // On a type mismatch no exception is thrown: the error comes back as a Failure
                // wrapping LoadState.
                if (typeChecker(result.returned)) {
                    // This unchecked cast relies on typeChecker testing for T; each public
                    // overload pairs T with its own matching is-check.
                    @Suppress("UNCHECKED_CAST")
                    JasonEvaluatorResult.Success(result.returned as T)
                } else {
                    val expected = src::class.simpleName
                    // The message names the source's runtime class and the value's toString(),
                    // e.g. a String evaluator that returned 42 reports "(returned 42)".
                    val found = result.returned.toString()
                    val failure = JasonEvaluatorResult.Failure<T>(
                        LoadState(
                            "Unexpected result of $expected (returned $found)",
                        ),
                    )
                    return failure
                }
            }

            is GenericResult.Failure -> JasonEvaluatorResult.Failure(result.error)
        }
    }

    /**
     * Executes a given source and collect all extra artifacts (side-effects).
     */
    fun run(source: JasonSource, state: JasonState): GenericResult {
        return try {
            // The context comes from the shared holder and is prepared before each execution, so
            // the VM sees this call's state, printer and debugger.
            val context = context.get()
            context.prepare(state, printer, debugger)

            val returned = VirtualMachine.execute(source.code, context)
            // State and events are read from the context only after the VM has finished.
            GenericResult.Success(
                state = context.state(),
                events = context.events(),
                returned = returned,
            )
        } catch (e: Throwable) {
            // If the handler itself throws, that exception escapes run.
            handler?.handle(source, e)
            GenericResult.Failure(e)
        }
    }
}
