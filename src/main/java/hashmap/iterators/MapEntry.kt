/*
 * Gives a view of one slot of an EventParams map, reading its key and value from the map's backing
 * arrays by index. The map's modCount is recorded when the entry is made, and every read or write
 * first compares it against the live count, so an entry goes stale once the map changes.
 */
package hashmap.iterators

import java.util.ConcurrentModificationException

class MapEntry(
    val map: EventParams,
    val index: Int
) : MutableMap.MutableEntry<Any?, Any?> {

    val currentModCount: Int = map.modCount

    /**
     * Throws ConcurrentModificationException when the map's count differs from the recorded one,
     * e.g. recorded 3 but now 4.
     */
    fun ensureNotModified() {
        if (map.modCount != currentModCount) {
            throw ConcurrentModificationException(
                "The backing map has been modified after this entry was obtained."
            )
        }
    }

    override val key: Any?
        get() {
            ensureNotModified()
            return map.keysArray[index]
        }

    override val value: Any?
        get() {
            ensureNotModified()
            return map.valuesArray!![index]
        }

    /**
     * Stores the value in place and returns the previous one, allocating the values array first if
     * the map has none yet.
     */
    override fun setValue(newValue: Any?): Any? {
        ensureNotModified()
        map.ensureCapacity()
        var vals = map.valuesArray
        if (vals == null) {
            // values are allocated lazily, sized like the keys
            val length = map.keysArray.size
            if (length < 0) {
                throw IllegalArgumentException("capacity must be non-negative.")
            }
            vals = arrayOfNulls<Any?>(length)
            map.valuesArray = vals
        }
        val old = vals[index]
        vals[index] = newValue
        return old
    }

    override fun equals(other: Any?): Boolean =
        other is Map.Entry<*, *> &&
                other.key == key &&
                other.value == value

    /**
     * Keeps the Map.Entry contract: key hash xor value hash, with a null counted as 0.
     */
    override fun hashCode(): Int =
        key?.hashCode().hashCodeUnsafe() xor value?.hashCode().hashCodeUnsafe()

    override fun toString(): String = "$key=$value"

    private fun Int?.hashCodeUnsafe(): Int = this ?: 0
}
