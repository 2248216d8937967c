package jason.statham

/**
 * A result of evaluation based on Int64, Float64, Boolean or String evaluators.
 */
sealed interface JasonEvaluatorResult<out T> {

    /**
     * Success rules out null data; Failure fits any T.
     */
    data class Success<out T: Any>(val data: T) : JasonEvaluatorResult<T>

    data class Failure<out T>(val error: Throwable) : JasonEvaluatorResult<T>
}
