/*
 * Read position over a fixed character array, with single-step moves and conditional matches that
 * advance only when they succeed.
 */
package jason.statham.core

class Cursor(val text: CharArray) {

    private val count = text.size

    var position = 0
        private set

    fun back(shift: Int) {
        position -= shift
    }

    fun jump(position: Int) {
        this.position = position
    }

    /**
     * Precondition: hasNext() is true; look and next index the array without checking.
     */
    fun look(): Char {
        return text[position]
    }

    fun move() {
        position++
    }

    fun next(): Char {
        return text[position++]
    }

    fun hasNext(): Boolean {
        return position < count
    }

    fun test(expected: Char): Boolean {
        if (position < count && text[position] == expected) {
            position++

            return true
        } else {
            return false
        }
    }

    /**
     * Matches the whole string or nothing: position moves by its length only when every character
     * agrees, and a string running past the end fails without reading.
     */
    fun test(expected: String): Boolean {
        val size = expected.length

        if (position + size <= count) {
            repeat(size) { i ->
                if (text[position + i] != expected[i]) {
                    return false
                }
            }

            position += size

            return true
        } else {
            return false
        }
    }
}
