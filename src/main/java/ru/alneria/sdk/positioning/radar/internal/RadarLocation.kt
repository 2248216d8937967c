/*
 * Serializable position value: latitude and longitude as doubles with a float accuracy.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

@Serializable
data class RadarLocation(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
)
