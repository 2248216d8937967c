/*
 * Growable character buffer for names that keeps a running hash, updated on each push, so hashCode
 * costs nothing and equals can reject buffers of different length or hash before comparing
 * characters. clear resets the length and the hash but keeps the array for reuse.
 */
package jason.statham.core

class CharBuffer(capacity: Int = 32) {
    private var capacity = capacity

    /**
     * Polynomial hash of the pushed characters, wrapping on Int overflow: pushing 'a' (97) then
     * 'b' (98) gives 97, then 97 * 31 + 98 = 3105.
     */
    private var hash = 0

    private var array = CharArray(capacity)

    var size = 0
        private set

    fun clear() {
        size = 0
        hash = 0
    }

    fun dump(): String {
        val buffer = StringBuilder()

        repeat(size) { i ->
            buffer.append(array[i])
        }

        return buffer.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CharBuffer) {
            return false
        }

        if (size != other.size) {
            return false
        }

        if (hash != other.hash) {
            return false
        }

        repeat(size) { i ->
            if (array[i] != other.array[i]) {
                return false
            }
        }

        return true
    }

    operator fun get(index: Int): Char {
        return array[index]
    }

    override fun hashCode(): Int {
        return hash
    }

    fun opt(index: Int): Char {
        if (index < size) {
            return array[index]
        }

        return '\u0000'
    }

    fun push(character: Char) {
        if (size == capacity) {
            capacity *= 2
            array = array.copyOf(capacity)
        }

        array[size++] = character

        hash = hash * 31 + character.code
    }

    override fun toString(): String {
        val buffer = StringBuilder()

        repeat(size) { i ->
            buffer.append(array[i])
        }

        return buffer.toString()
    }

    fun toString(builder: StringBuilder): String {
        builder.setLength(0)

        repeat(size) { i ->
            builder.append(array[i])
        }

        return builder.toString()
    }
}
