package card.input

/**
 * Per-network card rules for CVV length, number ranges, space positions and allowed lengths.
 */
internal data class CardNetworkPattern(
    val cvvLength: Int,
    val intervals: List<CardNetworkNumberInterval>,
    val spaceIndexes: List<Int>,
    val validLengths: List<Int>,
)
