package app.payment.util

import Vn.g_2

/**
 * Counts the entries from a(); checkArguments compares against this count.
 */
fun g_2.parameterCount() = a().size
