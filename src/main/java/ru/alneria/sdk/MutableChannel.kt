/*
 * A Channel that callers push values into with send, for its current subscribers.
 */
package ru.alneria.sdk

public interface MutableChannel<T> : Channel<T> {
    public fun send(value: T)
}
