/*
 * Removes each given key from a mutable map, one at a time.
 */
@file:JvmName("DocumentEngineTreeKt")

package flex.engine

internal fun <T> MutableMap<T, *>.removeAll(keys: Iterable<T>) {
    for (key in keys) {
        remove(key = key)
    }
}
