/*
 * Three-state battery charging status, limited to this module.
 */
package ru.alneria.sdk.platform

internal enum class BatteryChargingStatus {
    NOT_CHARGING,
    CHARGING,
    UNKNOWN
}
