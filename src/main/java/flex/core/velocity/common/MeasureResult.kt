/*
 * Runs a block and returns its result with its wall-clock cost, either as elapsed milliseconds or
 * as start and end timestamps.
 */
package flex.core.velocity.common

fun <T> measure(mes: () -> T): Pair<T, Long> {
    val start = System.currentTimeMillis()
    val result = mes()
    // If mes throws, the exception propagates and no timing is returned.
    return Pair(result, System.currentTimeMillis() - start)
}

fun <T> measureTimings(mes: () -> T): Pair<T, Timings> {
    val start = System.currentTimeMillis()
    val result = mes()
    return Pair(result, Timings(start, System.currentTimeMillis()))
}
