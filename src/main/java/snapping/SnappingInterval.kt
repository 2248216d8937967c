package snapping

import kotlinx.serialization.Serializable
import snapping.SnappingBound as Enter

/**
 * Where snapping starts and ends for a snippet: two bounds.
 */
@Serializable
data class SnappingInterval(
    val intervalStart: Enter,
    val intervalEnd: Enter
) {
    companion object
}
