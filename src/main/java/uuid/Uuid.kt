/*
 * Holds a 128-bit identifier as two longs, ordered as unsigned values with mostSignificantBits
 * first, with equality and hash over both halves and a 36-character hyphenated text form.
 */
package uuid

import P6.A4_2
import cp.t_2
import java.io.Serializable

class Uuid(val mostSignificantBits: Long, val accounting: Long) : Comparable<Uuid>, Serializable {
    override fun compareTo(other: Uuid): Int {
        return if (mostSignificantBits != other.mostSignificantBits) {
            // XOR with Long.MIN_VALUE flips the sign bit so a signed compare gives unsigned order;
            // for example 0x8000000000000000 then sorts after 0x7FFFFFFFFFFFFFFF instead of before
            // it.
            java.lang.Long.compare(mostSignificantBits xor Long.MIN_VALUE, other.mostSignificantBits xor Long.MIN_VALUE)
        } else java.lang.Long.compare(accounting xor Long.MIN_VALUE, other.accounting xor Long.MIN_VALUE)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uuid) return false
        val id = other
        return mostSignificantBits == id.mostSignificantBits && accounting == id.accounting
    }

    override fun hashCode(): Int {
        val hilo = mostSignificantBits xor accounting
        return java.lang.Long.hashCode(hilo)
    }

    override fun toString(): String {
        // Hyphens sit at indexes 8, 13, 18 and 23; A4_2.a fills the other 32 positions, first from
        // mostSignificantBits and then from accounting.
        val bytes = ByteArray(36)
        A4_2.a(mostSignificantBits, bytes, 0, 0, 4)
        bytes[8] = '-'.code.toByte()
        A4_2.a(mostSignificantBits, bytes, 9, 4, 6)
        bytes[13] = '-'.code.toByte()
        A4_2.a(mostSignificantBits, bytes, 14, 6, 8)
        bytes[18] = '-'.code.toByte()
        A4_2.a(accounting, bytes, 19, 0, 2)
        bytes[23] = '-'.code.toByte()
        A4_2.a(accounting, bytes, 24, 2, 8)
        return t_2.g(bytes)
    }

    companion object {
        @JvmField
        val NIL: Uuid = Uuid(0, 0)
    }
}
