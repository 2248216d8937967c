package flex.utils.kotlin

// A simple map builder backed by a flat array of alternating keys and values
internal class MapBuilder(initialCapacity: Int) {
    private var size: Int = 0
    private var array: Array<String?> = arrayOfNulls(initialCapacity * 2)

    fun add(key: String, value: String) {
        // Grow when the next pair will not fit. maxOf lets a zero capacity grow from 0 to 2 slots.
        if (size * 2 + 2 > array.size) {
            array = array.copyOf(maxOf(array.size * 2, 2))
        }
        array[size * 2] = key
        array[size * 2 + 1] = value
        size++
    }

    fun toMap(): Map<String, String> {
        // for 0-entries an empty map is returned
        if (size == 0) {
            return emptyMap()
        }

        return HashMap<String, String>(size).also { map ->
            for (i in 0 until size) {
                // A repeated key keeps its last added value.
                map[array[i * 2]!!] = array[i * 2 + 1]!!
            }
        }
    }
}
