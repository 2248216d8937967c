/*
 * Snapping settings: a nullable offset and fling flag, both with defaults, plus a required
 * interval for each direction.
 */
package snapping

import kotlinx.serialization.Serializable

@Serializable
data class SnappingParams(
    val offset: Float? = 0f,
    val forceSnapOnFling: Boolean? = false,
    val increasing: SnappingInterval,
    val decreasing: SnappingInterval,
) {
    companion object
}
