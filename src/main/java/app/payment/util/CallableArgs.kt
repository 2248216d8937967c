/*
 * Fails with IllegalArgumentException when the argument array's size differs from the callable's
 * parameter count.
 */
package app.payment.util

import kotlin.reflect.KCallable

fun checkArguments(callable: KCallable<*>, args: Array<in Any?>) {
    require(callable.parameterCount() == args.size) {
        "Callable expects ${callable.parameterCount()} arguments, but ${args.size} were provided."
    }
}
