package app.payment.util

import kotlin.reflect.KCallable as g_2

/**
 * Throws IllegalArgumentException when the argument count differs from the parameter count.
 */
fun checkArguments(callable: g_2<*>, args: Array<in Any?>) {
    require(callable.parameterCount() == args.size) {
        "Callable expects ${callable.parameterCount()} arguments, but ${args.size} were provided."
    }
}
