@file:JvmName("CommonUtils")

package flex.utils.kotlin

internal inline fun <S, T : Any> S.applyIfNotNull(otherObject: T?, block: S.(T) -> Unit): S {
    if (otherObject != null) {
        block(otherObject)
    }
    return this
}

/**
 * Tests if all pairs of the first [Map] is the subset of the pairs on the second [Map]
 * In other words, for all pairs in the first [Map], the pair must exists in the second [Map].
 */
internal fun <K, V> Map<K, V>.isSubsetOf(other: Map<K, V>): Boolean {
    if (this.isEmpty()) {
        return true
    }
    for ((k, v) in this) {
        // A key missing from other reads as null, so a null value here matches an absent key.
        if (other[k] != v) {
            return false
        }
    }
    return true
}

internal fun <T> mainThreadLazy(initializer: () -> T): Lazy<T> {
    // Mode NONE does no locking, so this must only be read from a single thread.
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}

internal inline fun <K, V, reified R : Any> Map<K, V>.mapValuesNotNull(
    destination: MutableMap<K, R> = mutableMapOf(),
    block: (Map.Entry<K, V>) -> R?
): Map<K, R> {
    for (entry in this) {
        // A null result leaves the key out. By default a new map is filled.
        val transformedValue = block(entry) ?: continue
        destination[entry.key] = transformedValue
    }
    return destination
}

internal inline fun <E, V> Collection<E>.reduceIncludedUntil(
    initial: V,
    operation: (acc: V, E) -> V,
    predicate: (E) -> Boolean
): V {
    var accumulator: V = initial
    for (element in this) {
        accumulator = operation(accumulator, element)
        // The matching element is still folded in. Summing [1, 2, 3] until 2 gives 3, where
        // reduceUntil gives 1.
        if (predicate(element)) {
            break
        }
    }
    return accumulator
}

internal inline fun <E, V> Collection<E>.reduceUntil(
    initial: V,
    operation: (acc: V, E) -> V,
    predicate: (E) -> Boolean
): V {
    var accumulator: V = initial
    for (element in this) {
        if (predicate(element)) break
        accumulator = operation(accumulator, element)
    }
    return accumulator
}

internal inline fun <K, V> Map<K, V>.toArray(): Array<Pair<K, V>> {
    val entryIterator = this.entries.iterator()
    // Exactly size entries are read, so the map must not change while this runs.
    return Array(this.size) {
        with(entryIterator.next()) {
            key to value
        }
    }
}

/** The first [maxLength] characters at most (the log handlers' pieces). */
internal fun String.takeAtMost(maxLength: Int): String = take(maxLength)
