package jason.statham.interpreter.function.impl

import jason.statham.core.DirtyList
import jason.statham.interpreter.error.argumentError
import kotlin.random.Random

object RandomFunctions {

    /**
     * No argument: a Double in 0..1; n: a Long in 0 until n; a, b: a Long in a until b; a list: one
     * of its elements.
     */
    fun random(arguments: DirtyList<Any?>): Any {
        val first = if (arguments.size > 0) arguments[0] else null
        val second = if (arguments.size > 1) arguments[1] else null
        return when {
            arguments.size == 0 -> Random.nextDouble()
            arguments.size == 1 && first is Long && first > 0L -> Random.nextLong(first)
            arguments.size == 1 && first is List<*> && first.isNotEmpty() -> first.random() as Any
            arguments.size == 2 && first is Long && second is Long && first < second -> Random.nextLong(first, second)
            else -> throw argumentError("Function \"random\" is not defined for ${arguments.size} arguments")
        }
    }
}
