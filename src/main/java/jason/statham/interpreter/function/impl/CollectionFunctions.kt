/*
 * Implements the interpreter's collection built-ins over dynamically typed values: strings, Long
 * and Double numbers, Booleans, lists and string-keyed maps. Each function dispatches on the
 * runtime types of its arguments with `when`, and any combination it does not handle ends in
 * argumentError naming the function and the stringified arguments. Most list functions (distinct,
 * insert, pop, push, remove, reverse, sort) change the given MutableList in place, and those that
 * return a list hand back that same object. clone instead builds new lists and maps through the
 * recursive cloneValue. No state is kept between calls.
 */
package jason.statham.interpreter.function.impl

import jason.statham.core.DirtyList
import jason.statham.interpreter.error.argumentError
import jason.statham.utils.stringify
import java.util.Collections

object CollectionFunctions {
    /**
     * Deep copy by recursion. Strings, Long and Double are returned as they are, while each list
     * and map is rebuilt element by element. Any other element type, such as a Boolean nested in a
     * list, aborts the whole clone with argumentError.
     */
    private fun cloneValue(value: Any): Any {
        return when (value) {
            is String -> value
            is Long -> value
            is Double -> value
            is List<*> -> {
                // The fold starts from a fresh mutable list, so every list in the copy is a new
                // object and changing it leaves the source untouched.
                value.fold(mutableListOf<Any>()) { list, element ->
                    list.add(cloneValue(element as Any))
                    list
                }
            }
            is Map<*, *> -> {
                // Keys are cast to String and values are cloned recursively. mutableMapOf keeps
                // insertion order, so the copy iterates like the source.
                value.entries.fold(mutableMapOf<String, Any>()) { map, (key, item) ->
                    map[key as String] = cloneValue(item as Any)
                    map
                }
            }
            else -> throw argumentError("Function \"clone\" is not defined for ${value.stringify()}")
        }
    }

    /**
     * Only a list or map is accepted at the top level. A bare string or number is rejected here,
     * even though cloneValue copies such values when they are nested.
     */
    fun clone(value: Any?): Any {
        return when (value) {
            is List<*> -> cloneValue(value)
            is Map<*, *> -> cloneValue(value)
            else -> throw argumentError("Function \"clone\" is not defined for ${value.stringify()}")
        }
    }

    /**
     * Strings test for a substring, maps test for a key, and lists test each element for equality.
     * A null from an inner branch marks an unsupported pair. For example, contains("abc", "bc") is
     * true, while contains of a map with the number 1 throws because map keys are only checked
     * against strings.
     */
    fun contains(container: Any?, item: Any?): Boolean {
        val result = when (container) {
            is String -> {
                when (item) {
                    is String -> container.contains(item)
                    else -> null
                }
            }
            is Map<*, *> -> {
                when (item) {
                    is String -> container.containsKey(item)
                    else -> null
                }
            }
            is List<*> -> container.contains(item)
            else -> null
        }
        // result is a nullable Boolean, so false passes through the elvis unchanged. Only the null
        // marker reaches the throw.
        return result ?: throw argumentError("Function \"contains\" is not defined for ${container.stringify()}, ${item.stringify()}")
    }

    /**
     * The result is the character count for a string and the entry count for a list or map,
     * widened to Long to match the Long integers the other functions here take.
     */
    fun count(container: Any?): Long {
        return when (container) {
            is String -> container.length
            is List<*> -> container.size
            is Map<*, *> -> container.size
            else -> throw argumentError("Function \"count\" is not defined for $container")
        }.toLong()
    }

    /**
     * Removes duplicates in place, keeping the first occurrence of each value in its original
     * order. For example, [3, 1, 3, 2] becomes [3, 1, 2]. The same list object is returned, so
     * other references to it see the change.
     */
    fun distinct(value: Any?): Any {
        return when (value) {
            is MutableList<*> -> {
                // The unique elements are computed into a separate list before clear runs.
                // Clearing first would leave nothing to copy back.
                val unique = (value as MutableList<Any>).distinct()
                value.clear()
                value.addAll(unique)
                value
            }
            else -> throw argumentError("Function \"distinct\" is not defined for ${value.stringify()}")
        }
    }

    /**
     * Accepts the same three types as count and is true when that length or size is zero.
     */
    fun empty(collection: Any?): Boolean {
        return when (collection) {
            is String -> collection.isEmpty()
            is List<*> -> collection.isEmpty()
            is Map<*, *> -> collection.isEmpty()
            else -> throw argumentError("Function \"empty\" is not defined for $collection")
        }
    }

    /**
     * Gives the first position, or -1 when the item is absent. For example, index("banana", "an")
     * is 1. List elements are compared with equals, so a Long 1 does not match a Double 1.0.
     */
    fun index(container: Any?, item: Any?): Long {
        val result = when (container) {
            is String -> {
                when (item) {
                    is String -> container.indexOf(item).toLong()
                    else -> null
                }
            }
            is List<*> -> container.indexOf(item).toLong()
            else -> null
        }
        return result ?: throw argumentError("Function \"index\" is not defined for ${container.stringify()}, ${item.stringify()}")
    }

    /**
     * Valid indexes run from 0 to size inclusive, and index equal to size appends. On a list of
     * size 3, index 3 appends and index 4 throws. The index must be a Long, so a Double index is
     * rejected.
     */
    fun insert(value: Any?, index: Any?, element: Any?) {
        when (value) {
            is MutableList<*> -> {
                when (index) {
                    is Long -> {
                        when {
                            index < 0L ->
                                throw argumentError("Index $index is less than zero")
                            index > value.size ->
                                throw argumentError("Index $index is more than list size ${value.size}")
                            else ->
                                (value as MutableList<Any?>).add(index.toInt(), element)
                        }
                    }
                    else -> throw argumentError("Function \"insert\" is not defined for ${value.stringify()}, ${index.stringify()}, ${element.stringify()}")
                }
            }
            else -> throw argumentError("Function \"insert\" is not defined for ${value.stringify()}, ${index.stringify()}, ${element.stringify()}")
        }
    }

    /**
     * lastIndexOf("banana", "an") is 3. An empty needle gives length minus one, so "abc" gives 2
     * and "" gives -1. Unlike index, a non-string item searched in a string yields -1 instead of
     * an error.
     */
    fun lastIndexOf(container: Any?, item: Any?): Long {
        val result = when (container) {
            is String -> {
                when (item) {
                    is String -> {
                        when {
                            item.isEmpty() -> container.length - 1
                            container.isEmpty() -> -1
                            else -> container.lastIndexOf(item)
                        }
                    }
                    else -> -1
                }
            }
            is List<*> -> container.lastIndexOf(item)
            else -> null
        }
        // The branches produce Int, which is converted here. Only an unsupported container, which
        // gives null, reaches the throw.
        return result?.toLong()
            ?: throw argumentError("Function \"lastindex\" is not defined for ${container.stringify()}, ${item.stringify()}")
    }

    /**
     * Removes and returns the last element, which makes this the counterpart of push. On an empty
     * list removeLastOrNull gives null, and the elvis turns that into the error.
     */
    fun pop(value: Any?): Any {
        return when (value) {
            is MutableList<*> ->
                (value as MutableList<Any>).removeLastOrNull()
                    ?: throw argumentError("Attempt to pop element while list is empty")
            else ->
                throw argumentError("Function \"pop\" is not defined for ${value.stringify()}")
        }
    }

    /**
     * Appends the element at the end and returns nothing.
     */
    fun push(value: Any?, element: Any?) {
        when (value) {
            is MutableList<*> -> (value as MutableList<Any?>).add(element)
            else -> throw argumentError("Function \"push\" is not defined for ${value.stringify()}, ${element.stringify()}")
        }
    }

    /**
     * Returns the removed element. The index must fall in 0 until size, so on a list of size 3,
     * index 2 works while 3 or -1 throws. Arguments of any other types fall out of the when to the
     * final throw.
     */
    fun remove(value: Any?, index: Any?): Any {
        when { value is MutableList<*> && index is Long ->
            return value
                .let { it as MutableList<Any> }
                .run {
                    when {
                        size > 0 && index in 0 until size ->
                            removeAt(index.toInt())
                        else ->
                            throw argumentError("Function \"remove\" tried remove element out of range at index $index")
                    }
                }
        }
        throw argumentError("Function \"remove\" is not defined for ${value.stringify()}, ${index.stringify()}")
    }

    fun reverse(value: Any?): Any {
        when {
            // Collections.reverse swaps the elements in place, and the same list object is then
            // returned.
            value is MutableList<*> -> Collections.reverse(value)
            else -> throw argumentError("Function \"reverse\" is not defined for ${value.stringify()}")
        }
        return value
    }

    /**
     * Takes the list and an optional descend flag in one argument list, so the arity check happens
     * here. The list must hold a single kind of value: all strings, all Long, all Double or all
     * Boolean. Mixing Long with Double throws. sortBy is stable, so equal keys keep their order,
     * and false sorts before true when ascending.
     */
    fun sort(arguments: DirtyList<Any?>): Any {
        return when (arguments.size) {
            1 -> {
                val value = arguments[0]
                when (value) {
                    is MutableList<*> -> {
                        // An empty list skips the type checks and is returned untouched. A
                        // single-element list is type-checked but not sorted.
                        if (value.isNotEmpty()) {
                            when {
                                value.all { it is String } -> if (value.size > 1) (value as MutableList<Any>).sortBy { it as String }
                                value.all { it is Long } -> if (value.size > 1) (value as MutableList<Any>).sortBy { it as Long }
                                value.all { it is Double } -> if (value.size > 1) (value as MutableList<Any>).sortBy { it as Double }
                                value.all { it is Boolean } -> if (value.size > 1) (value as MutableList<Any>).sortBy { it as Boolean }
                                else ->
                                    throw argumentError("Function \"sort\" is not defined for ${value.stringify()}")
                            }
                        }
                        value
                    }
                    else ->
                        throw argumentError("Function \"sort\" is not defined for ${value.stringify()}")
                }
            }
            // In the two-argument form the second argument must be a Boolean. It is true for
            // descending order, and anything else throws.
            2 -> {
                val value = arguments[0]
                val descend = arguments[1]
                when {
                    value is MutableList<*> && descend is Boolean -> {
                        if (value.isNotEmpty()) {
                            when {
                                value.all { it is String } -> {
                                    if (value.size > 1) {
                                        if (descend) {
                                            (value as MutableList<Any>).sortByDescending { it as String }
                                        } else {
                                            (value as MutableList<Any>).sortBy { it as String }
                                        }
                                    }
                                }
                                value.all { it is Long } -> {
                                    if (value.size > 1) {
                                        if (descend) {
                                            (value as MutableList<Any>).sortByDescending { it as Long }
                                        } else {
                                            (value as MutableList<Any>).sortBy { it as Long }
                                        }
                                    }
                                }
                                // This uses a when in place of nested ifs, but it behaves like the
                                // other branches: size one or less is a no-op.
                                value.all { it is Double } -> {
                                    when {
                                        value.size <= 1 -> Unit
                                        descend ->
                                            (value as MutableList<Any>).sortByDescending { it as Double }
                                        else ->
                                            (value as MutableList<Any>).sortBy { it as Double }
                                    }
                                }
                                else -> {
                                    // Booleans are checked last, inside else, so a list matching
                                    // none of the four element kinds throws here.
                                    if (value.all { it is Boolean }) {
                                        if (value.size > 1) {
                                            if (descend) {
                                                (value as MutableList<Any>).sortByDescending { it as Boolean }
                                            } else {
                                                (value as MutableList<Any>).sortBy { it as Boolean }
                                            }
                                        }
                                    } else throw argumentError("Function \"sort\" is not defined for ${value.stringify()}, ${descend.stringify()}")
                                }
                            }
                        }
                        value
                    }
                    else ->
                        throw argumentError("Function \"sort\" is not defined for ${value.stringify()}, ${descend.stringify()}")
                }
            }
            else ->
                throw argumentError("Function \"sort\" requires 1-2 arguments but ${arguments.size} arguments passed")
        }
    }

    /**
     * The range is half-open, from start up to but excluding end. On a five-element list,
     * sublist(1, 3) gives the elements at 1 and 2, and start equal to end gives an empty list.
     * subList returns a view backed by the source list, not a copy.
     */
    fun sublist(value: Any?, start: Any?, end: Any?): List<*> {
        when {
            value is List<*> && start is Long && end is Long -> {
                when {
                    start < 0L ->
                        throw argumentError("Range start $start is less than zero")
                    // The end bound is checked before start > end, so when both are wrong the
                    // message reports the size overflow.
                    end > value.size ->
                        throw argumentError("Range end $end is more than list size ${value.size}")
                    start > end ->
                        throw argumentError("Range start $start is more than end $end")
                    else ->
                        return value.subList(start.toInt(), end.toInt())
                }
            }
            else ->
                throw argumentError("Function \"sublist\" is not defined for $value, $start, $end")
        }
    }
}
