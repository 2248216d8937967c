/*
 * Turns the matcher's current match into a MatchGroup, or null for a negative start; end() is
 * exclusive, so start 2 and end 5 give 2..4.
 */
package app.payment.util

import cp.i_2
import cp.j_2

fun i_2.toMatchResult(): MatchGroup? {
    val matcher = (b as j_2).a
    val start = matcher.start()
    val matchRange = IntRange(start, matcher.end() - 1)
    return when {
        start < 0 -> null
        else -> MatchGroup(matcher.group(), matchRange)
    }
}
