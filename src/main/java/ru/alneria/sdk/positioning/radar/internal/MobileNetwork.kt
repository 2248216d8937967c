/*
 * Serializable cell-tower list with optional home network and country codes, null by default.
 */
package ru.alneria.sdk.positioning.radar.internal

@kotlinx.serialization.Serializable
internal data class MobileNetwork(
    val cellTowers: List<CellTower>,
    val homeMobileNetworkCode: Int? = null,
    val homeMobileCountryCode: Int? = null,
)
