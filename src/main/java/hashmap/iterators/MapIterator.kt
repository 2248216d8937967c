/*
 * Walks the slots of an EventParams from 0 up to its length. The map's modCount is recorded at
 * construction and checked before each step, and initNext runs after setup and after every step.
 */
package hashmap.iterators

import iterators.IndexedIterator
import java.util.NoSuchElementException

/**
 * Iterator over an [EventParams] that yields entries (kind 0),
 * keys (kind 1) or values (any other kind).
 */
class MapIterator(map: EventParams, private val kind: Int) : IndexedIterator(0), Iterator<Any?> {

    init {
        this.map = map
        lastIndex = -1
        expectedModCount = map.modCount
        initNext()
    }

    override fun next(): Any? {
        checkForComodification()
        val idx = index
        val map = this.map as EventParams
        // Stepping past the last slot fails instead of reading beyond the map's length.
        if (idx >= map.length) throw NoSuchElementException()
        index = idx + 1
        lastIndex = idx
        val elem = when (kind) {
            0 -> MapEntry(map, idx)
            1 -> map.keysArray[idx]
            else -> map.valuesArray!![lastIndex]
        }
        initNext()
        return elem
    }
}
