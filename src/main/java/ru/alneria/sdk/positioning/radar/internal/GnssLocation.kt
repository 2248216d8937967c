package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

/** The primary source's fix sent along with the radio data. */
@Serializable
internal data class GnssLocation(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float? = null,
)
