/*
 * Serializable error payload holding only a description, used as RadarResponse's error field.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class RadarResponseErrorDetails(
    val description: String,
)
