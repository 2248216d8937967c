/*
 * Defines the interpreter's built-in functions, each as a Function singleton held in the Functions
 * object, and FunctionSelector hands out these same instances by name. Each call receives the
 * Context and a DirtyList of arguments. Every entry except remove, random and sort first checks
 * the argument count and throws IllegalArgumentException on a mismatch. It then passes the values
 * to a helper object in the impl package or to a Context method. Entries that act only for their
 * effect, such as print, store and push, return None instead of a value. The private builders at
 * the top wrap a lambda with a Context receiver into a Function, with or without a fixed-arity
 * check.
 */
package jason.statham.interpreter.function

import jason.statham.core.DirtyList
import jason.statham.interpreter.Context
import jason.statham.interpreter.expression.None
import jason.statham.interpreter.function.impl.CollectionFunctions
import jason.statham.interpreter.function.impl.ConvertFunctions
import jason.statham.interpreter.function.impl.DateTimeFunctions
import jason.statham.interpreter.function.impl.MathFunctions
import jason.statham.interpreter.function.impl.PolymorphicFunctions
import jason.statham.interpreter.function.impl.RandomFunctions
import jason.statham.interpreter.function.impl.StringFunctions

/**
 * Wraps impl as an anonymous Function with no arity check, so impl sees the raw argument list and
 * has to deal with any count itself.
 */
private inline fun function(
    crossinline impl: Context.(arguments: DirtyList<Any?>) -> Any?
) = object: Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        // impl runs with context as its receiver, so code inside the lambda reaches Context
        // members without a qualifier.
        return impl(context, arguments)
    }
}

/**
 * Builds a Function for a built-in that takes no arguments. name is used only in the error
 * message.
 */
private inline fun function0(
    name: String,
    crossinline impl: Context.() -> Any?
) = object: Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        // require throws IllegalArgumentException, building the message only on failure. For
        // example, two arguments give "requires 0 arguments but 2 arguments passed".
        require(arguments.size == 0) {
            "Function \"$name\" requires 0 arguments but ${arguments.size} arguments passed"
        }
        return impl(context)
    }
}

/**
 * Same check-then-call pattern for exactly one argument, so arguments[0] is read only when the
 * list holds a single element.
 */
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

/**
 * Variant for two arguments. The elements are handed to impl in list order as its first and second
 * parameters.
 */
private inline fun function2(name: String, crossinline impl: Context.(Any?, Any?) -> Any?)  = object: Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        require(arguments.size == 2) {
            "Function \"$name\" requires 2 argument but ${arguments.size} arguments passed"
        }
        return impl(context, arguments[0], arguments[1])
    }
}

/**
 * Variant for three arguments, with the same order of size check first and unpacking second as
 * function2.
 */
private inline fun function3(name: String, crossinline impl: Context.(Any?, Any?, Any?) -> Any?) = object : Function {
    override fun call(context: Context, arguments: DirtyList<Any?>): Any? {
        require(arguments.size == 3) {
            "Function \"$name\" requires 3 argument but ${arguments.size} arguments passed"
        }
        return impl(context, arguments[0], arguments[1], arguments[2])
    }
}

/**
 * One Function singleton per built-in name. These objects have no fields, so the same instance can
 * be shared across every call and every script.
 */
object Functions {

    val print = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            // Arity is checked by hand here with the same message pattern the builders use. For
            // example, print(a, b) fails with "requires 1 argument but 2 arguments passed".
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"print\" requires 1 argument but ${list.size} arguments passed")
            }
            // The !! throws NullPointerException for a null argument before Context.print is
            // reached. The call yields None, not the printed value.
            context.print(list[0]!!)
            return None
        }
    }
    /**
     * bool, int, float, str, json, list and dict share one shape: exactly one argument, passed
     * unchanged (null included) to the matching ConvertFunctions method, whose result is returned.
     */
    val bool = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"bool\" requires 1 argument but ${list.size} arguments passed")
            }
            return ConvertFunctions.toBool(list[0])
        }
    }
    val int = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"int\" requires 1 argument but ${list.size} arguments passed")
            }
            return ConvertFunctions.toInt(list[0])
        }
    }
    val float = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"float\" requires 1 argument but ${list.size} arguments passed")
            }
            return ConvertFunctions.toFloat(list[0])
        }
    }
    val str = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"str\" requires 1 argument but ${list.size} arguments passed")
            }
            return ConvertFunctions.toString(list[0])
        }
    }
    val json = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"json\" requires 1 argument but ${list.size} arguments passed")
            }
            return ConvertFunctions.toJson(list[0])
        }
    }
    val list = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"list\" requires 1 argument but ${list.size} arguments passed")
            }
            return ConvertFunctions.toList(list[0])
        }
    }
    val dict = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"dict\" requires 1 argument but ${list.size} arguments passed")
            }
            return ConvertFunctions.toDict(list[0])
        }
    }

    /**
     * abs takes one argument. max and min below take two, which MathFunctions receives in the
     * order the caller wrote them.
     */
    val abs = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"abs\" requires 1 argument but ${list.size} arguments passed")
            }
            return MathFunctions.abs(list[0])
        }
    }
    val max = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"max\" requires 2 argument but ${list.size} arguments passed")
            }
            return MathFunctions.max(list[0], list[1])
        }
    }
    val min = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"min\" requires 2 argument but ${list.size} arguments passed")
            }
            return MathFunctions.min(list[0], list[1])
        }
    }
    /**
     * empty and count each take one argument and return the CollectionFunctions result. No null
     * check happens here, so a null argument reaches the helper.
     */
    val empty = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"empty\" requires 1 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.empty(list[0])
        }
    }
    val count = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"count\" requires 1 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.count(list[0])
        }
    }
    /**
     * contains and index take two arguments, which are passed on in call order without any type
     * check at this level.
     */
    val contains = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"contains\" requires 2 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.contains(list[0], list[1])
        }
    }
    val index = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"index\" requires 2 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.index(list[0], list[1])
        }
    }
    /**
     * blank, upper, lower and the three trim variants each take one argument and return the
     * matching StringFunctions result.
     */
    val blank = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"blank\" requires 1 argument but ${list.size} arguments passed")
            }
            return StringFunctions.blank(list[0])
        }
    }
    val upper = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"upper\" requires 1 argument but ${list.size} arguments passed")
            }
            return StringFunctions.upper(list[0])
        }
    }
    val lower = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"lower\" requires 1 argument but ${list.size} arguments passed")
            }
            return StringFunctions.lower(list[0])
        }
    }
    val trim = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"trim\" requires 1 argument but ${list.size} arguments passed")
            }
            return StringFunctions.trim(list[0])
        }
    }
    val trimstart = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"trimstart\" requires 1 argument but ${list.size} arguments passed")
            }
            return StringFunctions.trimstart(list[0])
        }
    }
    val trimend = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"trimend\" requires 1 argument but ${list.size} arguments passed")
            }
            return StringFunctions.trimend(list[0])
        }
    }
    /**
     * startswith and endswith take two arguments, which go to StringFunctions in call order.
     */
    val startswith = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"startswith\" requires 2 argument but ${list.size} arguments passed")
            }
            return StringFunctions.startswith(list[0], list[1])
        }
    }
    val endswith = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"endswith\" requires 2 argument but ${list.size} arguments passed")
            }
            return StringFunctions.endswith(list[0], list[1])
        }
    }
    val remove = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            // No argument count is checked here, and the whole list goes to
            // PolymorphicFunctions.remove. Whatever counts that method accepts are therefore what
            // remove accepts.
            return PolymorphicFunctions.remove(list)
        }
    }
    /**
     * replace and substring both take exactly three arguments, which StringFunctions receives in
     * call order.
     */
    val replace = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 3) {
                throw IllegalArgumentException("Function \"replace\" requires 3 argument but ${list.size} arguments passed")
            }
            return StringFunctions.replace(list[0], list[1], list[2])
        }
    }
    val substring = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 3) {
                throw IllegalArgumentException("Function \"substring\" requires 3 argument but ${list.size} arguments passed")
            }
            return StringFunctions.substring(list[0], list[1], list[2])
        }
    }
    /**
     * sublist takes three arguments, like substring, but forwards them to CollectionFunctions.
     */
    val sublist = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 3) {
                throw IllegalArgumentException("Function \"sublist\" requires 3 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.sublist(list[0], list[1], list[2])
        }
    }
    val load = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"load\" requires 1 argument but ${list.size} arguments passed")
            }
            // The key must be non-null, or !! throws NullPointerException. The value returned by
            // Context.loadState becomes the result.
            return context.loadState(list[0]!!)
        }
    }
    val store = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 3) {
                throw IllegalArgumentException("Function \"store\" requires 3 argument but ${list.size} arguments passed")
            }
            // All three arguments must be non-null. They are checked left to right, so the first
            // null one throws before storeState runs, and nothing is stored.
            context.storeState(list[0]!!, list[1]!!, list[2]!!)
            return None
        }
    }
    val delete = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"delete\" requires 1 argument but ${list.size} arguments passed")
            }
            // The single key must be non-null. The call returns None whatever deleteState does.
            context.deleteState(list[0]!!)
            return None
        }
    }
    val copy = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"copy\" requires 2 argument but ${list.size} arguments passed")
            }
            // Both arguments go to copyState in call order, and both must be non-null. Swapping
            // them swaps the roles they play in that method.
            context.copyState(list[0]!!, list[1]!!)
            return None
        }
    }
    val same = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"same\" requires 2 argument but ${list.size} arguments passed")
            }
            // Unlike the other state calls, this one returns the result of isEqualStates rather
            // than None.
            return context.isEqualStates(list[0]!!, list[1]!!)
        }
    }
    val dispatch = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"dispatch\" requires 2 argument but ${list.size} arguments passed")
            }
            // Both arguments must be non-null. dispatch returns None, so a script cannot read a
            // result from it.
            context.dispatch(list[0]!!, list[1]!!)
            return None
        }
    }
    val now = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            // now takes no arguments, so now(x) fails the size check before DateTimeFunctions is
            // called.
            if (list.size != 0) {
                throw IllegalArgumentException("Function \"now\" requires 0 arguments but ${list.size} arguments passed")
            }
            return DateTimeFunctions.now()
        }
    }
    val random = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            // No count check is done here, and the whole list goes to RandomFunctions.random. The
            // arity rules for random are therefore those of that method.
            return RandomFunctions.random(list)
        }
    }
    val push = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"push\" requires 2 argument but ${list.size} arguments passed")
            }
            // push returns None, not the collection passed in. pop below returns whatever
            // CollectionFunctions.pop gives back.
            CollectionFunctions.push(list[0], list[1])
            return None
        }
    }
    val pop = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"pop\" requires 1 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.pop(list[0])
        }
    }
    val insert = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 3) {
                throw IllegalArgumentException("Function \"insert\" requires 3 argument but ${list.size} arguments passed")
            }
            // insert takes three arguments in call order and, like push, yields None.
            CollectionFunctions.insert(list[0], list[1], list[2])
            return None
        }
    }
    val clone = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"clone\" requires 1 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.clone(list[0])
        }
    }
    val sort = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            // As with remove and random, the full list is forwarded unchecked, so sort takes
            // whatever argument counts CollectionFunctions.sort accepts.
            return CollectionFunctions.sort(list)
        }
    }
    /**
     * reverse and distinct each take one argument and return the CollectionFunctions result.
     */
    val reverse = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"reverse\" requires 1 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.reverse(list[0])
        }
    }
    val distinct = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 1) {
                throw IllegalArgumentException("Function \"distinct\" requires 1 argument but ${list.size} arguments passed")
            }
            return CollectionFunctions.distinct(list[0])
        }
    }
    val lastindex = object : Function {
        override fun call(context: Context, list: DirtyList<Any?>): Any {
            if (list.size != 2) {
                throw IllegalArgumentException("Function \"lastindex\" requires 2 argument but ${list.size} arguments passed")
            }
            // The script name lastindex maps to CollectionFunctions.lastIndexOf, so a search for
            // the helper has to use that other spelling.
            return CollectionFunctions.lastIndexOf(list[0], list[1])
        }
    }
}
