/*
 * Growable array-backed list that doubles its storage when full and empties by resetting size
 * only, so earlier elements stay referenced until overwritten; get and set index the storage
 * without checking size.
 */
package jason.statham.core

class DirtyList<T>(capacity: Int = 10) {
    private var capacity = capacity

    private var container = arrayOfNulls<Any?>(capacity)

    var size = 0
        private set

    fun append(element: T) {
        if (size == capacity) {
            capacity *= 2
            container = container.copyOf(capacity)
        }

        container[size++] = element
    }

    fun clear() {
        size = 0
    }

    operator fun get(index: Int): T {
        @Suppress("UNCHECKED_CAST")
        return container[index] as T
    }

    operator fun set(index: Int, value: T) {
        container[index] = value
    }
}
