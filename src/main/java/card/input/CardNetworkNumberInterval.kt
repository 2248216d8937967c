/*
 * Card number range for a network, from start to an optional end.
 */
package card.input

internal data class CardNetworkNumberInterval(
    val end: String?,
    val start: String,
)
