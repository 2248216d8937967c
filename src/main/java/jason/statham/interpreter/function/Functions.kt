package jason.statham.interpreter.function

import jason.statham.core.DirtyList
import jason.statham.interpreter.Context

/**
 * No arity check here: impl gets the raw list and must validate its own argument count.
 */
private inline fun function(
    crossinline impl: Context.(arguments: DirtyList<Any?>) -> Any?
) = object: Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        return impl(context, arguments)
    }
}

/**
 * crossinline is required because impl is called from inside an object's method, not at the inline
 * call site; it also forbids non-local returns from impl.
 */
private inline fun function0(
    name: String,
    crossinline impl: Context.() -> Any?
) = object: Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        // A wrong count throws IllegalArgumentException naming the function before impl runs.
        require(arguments.isEmpty()) {
            "Function \"$name\" requires 0 arguments but ${arguments.size} arguments passed"
        }
        return impl(context)
    }
}

private inline fun function1(
    name: String, crossinline impl: Context.(Any?) -> Any?
) = object : Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        require(arguments.size == 1) {
            "Function \"$name\" requires 1 argument but ${arguments.size} arguments passed"
        }
        return impl(context, arguments[0])
    }
}

private inline fun function2(name: String, crossinline impl: Context.(Any?, Any?) -> Any?)  = object: Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        require(arguments.size == 2) {
            "Function \"$name\" requires 2 argument but ${arguments.size} arguments passed"
        }
        return impl(context, arguments[0], arguments[1])
    }
}

private inline fun function3(name: String, crossinline impl: Context.(Any?, Any?, Any?) -> Any?) = object : Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        require(arguments.size == 3) {
            "Function \"$name\" requires 3 argument but ${arguments.size} arguments passed"
        }
        return impl(context, arguments[0], arguments[1], arguments[2])
    }
}
