package jason.statham

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

/**
 * Provides users a way to react to profiling that is conducted by VM for each script
 * (when enabled).
 */
fun interface JasonProfiler {

    /**
     * Dumps the collected profiling trace.
     */
    fun dump(trace: JasonTrace)
}

/**
 * Runs [block] and, if this trace is present, records its timing as a span named by [name].
 */
@OptIn(ExperimentalContracts::class)
internal inline fun <T> JasonTrace?.withTrace(name: () -> String, block: () -> T): T {
    // The contract lets callers assign vals inside block.
    contract {
        callsInPlace(block, InvocationKind.EXACTLY_ONCE)
    }

    val start = System.nanoTime()
    // Timing runs even with no trace. If block throws, no span is recorded.
    val result = block()
    val end = System.nanoTime()
    // The safe calls skip name() when there is no trace or span list.
    this?.spans?.add(
        JasonSpan(
            name = name(),
            start = start,
            end = end,
        ),
    )
    return result
}
