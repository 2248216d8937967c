/*
 * A stateful channel whose current value callers can also assign.
 */
package ru.alneria.sdk

public interface MutableStatefulChannel<T> : StatefulChannel<T> {
    override var value: T
}
