/*
 * Serializable record of one observed cell: its ID and signal in dBm, plus optional timing, area
 * code, timing advance and technology fields.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

@Serializable
data class CellTower(
    val cellID: Long,
    val signalStrengthDBm: Double,
    val lastSeenMs: Long? = null,
    val locationAreaCode: Int? = null,
    val ageMs: Long? = null,
    val timingAdvance: Int? = null,
    val networkType: String? = null,
)
