/*
 * Implements abs, max and min for script numbers. max and min compare through CompareOperators and
 * hand back one of their inputs unchanged, so a Long stays a Long; other inputs raise
 * argumentError.
 */
package jason.statham.interpreter.function.impl

import jason.statham.interpreter.error.argumentError
import jason.statham.interpreter.operator.impl.CompareOperators
import jason.statham.utils.stringify

object MathFunctions {

    fun abs(value: Any?): Any = when (value) {
        is Long -> kotlin.math.abs(value)
        is Double -> kotlin.math.abs(value)
        else -> throw argumentError("Function \"abs\" is not defined for ${value.stringify()}")
    }

    /**
     * Long and Double mix; the larger value is returned as it is.
     */
    fun max(left: Any?, right: Any?): Any = when {
        // When less is false, ties included, the left value is returned.
        left is Number && right is Number -> if (CompareOperators.less(left, right)) right else left
        else -> throw argumentError("Function \"max\" is not defined for ${left.stringify()}, ${right.stringify()}")
    }

    fun min(left: Any?, right: Any?): Any = when {
        // Ties likewise return the left value.
        left is Number && right is Number -> if (CompareOperators.more(left, right)) right else left
        else -> throw argumentError("Function \"min\" is not defined for ${left.stringify()}, ${right.stringify()}")
    }
}
