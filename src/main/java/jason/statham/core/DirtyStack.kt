/*
 * Array-backed stack with the same doubling growth as DirtyList; pop and clear only move size and
 * leave the popped elements in the array. peek and pop need a non-empty stack, which isEmpty and
 * isNotEmpty let callers check first.
 */
package jason.statham.core

class DirtyStack<T>(capacity: Int = 10) {
    private var capacity = capacity

    private var container = arrayOfNulls<Any?>(capacity)

    var size = 0
        private set

    fun clear() {
        size = 0
    }

    fun isEmpty(): Boolean {
        return size == 0
    }

    fun isNotEmpty(): Boolean {
        return size > 0
    }

    fun peek(): T {
        @Suppress("UNCHECKED_CAST")
        return container[size - 1] as T
    }

    fun pop(): T {
        @Suppress("UNCHECKED_CAST")
        return container[--size] as T
    }

    fun push(element: T) {
        if (size == capacity) {
            capacity *= 2
            container = container.copyOf(capacity)
        }

        container[size++] = element
    }
}
