package app.payment.util

import kotlin.reflect.KCallable

/**
 * Counts the parameters; checkArguments compares against this count.
 */
fun KCallable<*>.parameterCount() = parameters.size
