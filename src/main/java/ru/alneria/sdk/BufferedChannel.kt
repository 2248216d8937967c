/*
 * Extends a channel with a current value that callers can read without connecting.
 */
package ru.alneria.sdk

internal interface BufferedChannel<T> : Channel<T> {
    val value: T
}
