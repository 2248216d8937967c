package snapping

import kotlinx.serialization.Serializable

/**
 * The serialized form is defined by SnappingIntervalSerializer, not by these property names.
 */
@Serializable(with = SnappingIntervalSerializer::class)
data class SnappingInterval(
    val intervalStart: Enter,
    val intervalEnd: Enter
) {
    companion object
}
