/*
 * Holds the prefix intervals and valid lengths of MIR, Mastercard and Visa, and detects a number's
 * network by testing its digit prefix against each network's intervals in list order. The first
 * match wins; with no match the result is UNKNOWN with lengths 12 to 19. Every pattern shares a
 * CVC length of 3 and space indexes 4, 8, 12 and 16.
 */
package card.network

import card.input.CardNetwork
import card.input.CardNetworkNumberInterval
import card.input.CardNetworkPattern
import card.input.CardNetworkWithPattern

/** The card networks' number formats, and the detector that picks one by a number's prefix. */
internal class CardPatternSource {
    val detector = Detector(
        listOf(
            CardNetworkWithPattern(CardNetwork.MIR, pattern(listOf(CardNetworkNumberInterval("2204", "2200")), listOf(16, 17, 18, 19))),
            CardNetworkWithPattern(
                CardNetwork.MASTERCARD,
                pattern(listOf(CardNetworkNumberInterval("55", "51"), CardNetworkNumberInterval("2720", "2221")), listOf(16)),
            ),
            CardNetworkWithPattern(CardNetwork.VISA, pattern(listOf(CardNetworkNumberInterval(null, "4")), listOf(13, 16, 19))),
        ),
    )

    class Detector(private val networks: List<CardNetworkWithPattern>) {
        /** The network whose interval holds the number's prefix; an unknown one takes any length. */
        fun detect(number: String): CardNetworkWithPattern {
            // Spaces and other non-digits are dropped before the prefix test.
            val digits = number.filter { it.isDigit() }
            return networks.firstOrNull { network -> network.pattern.intervals.any { it.holds(digits) } }
                ?: CardNetworkWithPattern(CardNetwork.UNKNOWN, pattern(emptyList(), (12..19).toList()))
        }

        private fun CardNetworkNumberInterval.holds(digits: String): Boolean {
            val prefix = digits.take(start.length)
            // Digits shorter than start match nothing, so a bare "2" stays UNKNOWN instead of
            // matching MIR or Mastercard.
            if (prefix.length < start.length) return false
            // Takes as many digits as start has and compares them as numbers. For example, for the
            // interval 51..55, digits 5312… give prefix 53, which is inside it. A null end means
            // the prefix must equal start exactly, as with Visa's "4".
            return if (end == null) prefix == start else prefix.toInt() in start.toInt()..end.toInt()
        }
    }

    private companion object {
        fun pattern(intervals: List<CardNetworkNumberInterval>, lengths: List<Int>) =
            CardNetworkPattern(cvvLength = 3, intervals = intervals, spaceIndexes = listOf(4, 8, 12, 16), validLengths = lengths)
    }
}
