/*
 * Dispatches the remove function on the runtime type of its first argument: a String goes to the
 * string variant and must come with exactly three arguments, while a MutableList goes to the
 * collection variant and must come with exactly two.
 */
package jason.statham.interpreter.function.impl

import jason.statham.core.DirtyList
import jason.statham.interpreter.error.argumentError

object PolymorphicFunctions {

    @JvmName("remove")
    fun remove(arguments: DirtyList<Any?>): Any {
        if (arguments.size > 0) {
            val v = arguments[0]
            when (v) {
                is String -> {
                    if (arguments.size != 3) throw argumentError("Function \"remove\" for string requires 3 arguments but ${arguments.size} arguments passed")
                    return StringFunctions.remove(v, arguments[1], arguments[2])
                }
                is MutableList<*> -> {
                    if (arguments.size != 2) throw argumentError("Function \"remove\" for list requires 2 arguments but ${arguments.size} arguments passed")
                    return CollectionFunctions.remove(v, arguments[1])
                }
            }
        }
        // Reached when there are no arguments or when the first one is neither a String nor a
        // MutableList.
        throw argumentError("Function \"remove\" requires 2-3 arguments but ${arguments.size} arguments passed")
    }
}
