/*
 * Wraps channels in the mapping channel types and passes the transform unchanged. The receiver
 * type picks the wrapper: a plain channel or a stateful one, or two stateful sources combined.
 */
package ru.alneria.sdk

internal fun <T, R> Channel<T>.map(transform: (T) -> R): Channel<R> =
    MappingChannel(this, transform)

internal fun <T1, T2, R> mapChannels(
    source1: StatefulChannel<T1>,
    source2: StatefulChannel<T2>,
    transform: (first: T1, second: T2) -> R,
): StatefulChannel<R> =
    MappingStatefulChannel2(source1, source2, transform)

internal fun <T, R> StatefulChannel<T>.map(
    transform: (it: T) -> R,
): StatefulChannel<R> =
    MappingStatefulChannel(this, transform)
