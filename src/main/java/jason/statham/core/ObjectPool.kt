/*
 * Keeps up to capacity spare objects for reuse: take hands back the most recently recycled one or
 * builds a new one with make, and recycle resets an object before storing it, dropping it when the
 * pool is full.
 */
package jason.statham.core

abstract class ObjectPool<T>(private val capacity: Int) {

    companion object {
        /**
         * Lets a pool be built from two lambdas as if calling a constructor, as Context does.
         */
        inline operator fun <T> invoke(
            capacity: Int,
            crossinline make: () -> T,
            crossinline reset: (T) -> Unit
        ): ObjectPool<T> {
            return object : ObjectPool<T>(capacity) {
                override fun make(): T {
                    return make.invoke()
                }

                override fun reset(obj: T) {
                    reset.invoke(obj)
                }
            }
        }
    }

    private var size = 0

    private val container = arrayOfNulls<Any?>(capacity)

    abstract fun make(): T

    abstract fun reset(obj: T)

    fun recycle(obj: T) {
        if (size < capacity) {
            reset(obj)
            container[size++] = obj
        }
    }

    fun take(): T {
        return if (size > 0) {
            @Suppress("UNCHECKED_CAST")
            return container[--size] as T
        } else {
            make()
        }
    }
}
