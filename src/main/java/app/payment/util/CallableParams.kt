package app.payment.util

import kotlin.reflect.KCallable as g_2

/**
 * Counts the parameters; checkArguments compares against this count.
 */
fun g_2<*>.parameterCount() = parameters.size
