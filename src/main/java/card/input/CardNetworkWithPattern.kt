package card.input

/**
 * Pairs a card network with its number formatting and validation pattern.
 */
internal data class CardNetworkWithPattern(
    val cardNetwork: CardNetwork,
    val pattern: CardNetworkPattern,
)
