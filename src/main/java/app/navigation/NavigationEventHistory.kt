/*
 * Holds a list of navigation events plus a cursor into it, and the init check keeps the two
 * consistent. An empty list needs index -1, and a non-empty one needs 0 ≤ index < size; any other
 * pairing throws IllegalArgumentException.
 */
package app.navigation

import app.util.CollectionUtils

class NavigationEventHistory(
    val mergedHistory: List<NavigationEvent>,
    val currentIndex: Int
) {
    /**
     * The no-argument constructor passes xn.v_2.a with index -1, so it satisfies the check only if
     * that list is empty.
     */
    constructor() : this(xn.v_2.a, -1)

    init {
        require(mergedHistory.isEmpty() && currentIndex == -1 ||
            mergedHistory.isNotEmpty() && currentIndex >= 0 && currentIndex < mergedHistory.size) {
            "Invalid 'NavigationEventHistory' state: " +
            " 'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). " +
            "Received: currentIndex = '$currentIndex', bounds = '${CollectionUtils.describe(mergedHistory)}'."
        }
    }

    override fun equals(other: Any?): Boolean = this === other || other != null && this::class.java == other::class.java &&
        currentIndex == (other as? NavigationEventHistory)?.currentIndex &&
        mergedHistory == (other as? NavigationEventHistory)?.mergedHistory

    override fun hashCode(): Int = currentIndex * 31 + mergedHistory.hashCode()

    override fun toString(): String = "NavigationEventHistory(currentIndex=$currentIndex, mergedHistory=$mergedHistory)"
}
