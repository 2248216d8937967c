/*
 * Pairs a view with its item, whose callbacks a snap starts.
 */
package snapping

import android.view.View

internal data class SnappingCandidate(
    val view: View,
    val item: SnappingItem,
)
