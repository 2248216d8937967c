package jason.statham.interpreter.function

import jason.statham.core.DirtyList
import jason.statham.interpreter.Context

/**
 * The most abstract representation of any callable object.
 */
interface Function {

    /**
     * Calls the function with the provided [context] and parameters.
     *
     * @param context the execution context.
     * @param arguments the call arguments.
     */
    fun call(context: Context, arguments: DirtyList<Any?>): Any?

}
