/*
 * Returns a copy of the map with one key set to the given result, replacing any earlier value.
 */
package app.order2

import java.util.function.UnaryOperator
import kotlin.Result as Result2

class OrderMapEntryPut(
    private val key: String,
    private val value: Result2<*>,
) : UnaryOperator<Map<String, Result2<*>>> {
    override fun apply(state: Map<String, Result2<*>>): Map<String, Result2<*>> =
        state + (key to value)
}
