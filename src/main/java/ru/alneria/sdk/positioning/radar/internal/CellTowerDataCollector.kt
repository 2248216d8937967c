/*
 * Turns the telephony service's list of visible cells into one MobileNetwork snapshot. collect
 * reads allCellInfo once and dispatches each entry by its concrete CellInfo type to a builder for
 * that technology. It keeps only the CellTower values those builders return, then adds the country
 * and network codes parsed from the operator string. Every builder drops a cell whose ID is
 * unavailable, turns unavailable area codes into null and stamps times from the elapsed-realtime
 * clock. Nothing is cached, so each call to collect reads fresh data.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthWcdma
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi

/**
 * The telephony manager defaults to the one obtained from the context, and another instance can be
 * passed in instead.
 */
internal class CellTowerDataCollector(
    private val context: Context,
    private val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
) : DataCollector<MobileNetwork> {
    /**
     * No permissions are declared and hasPermissions always returns true, so the guard in collect
     * never returns early as written.
     */
    override fun requiredPermissions(): List<String> = emptyList()

    override fun hasPermissions(): Boolean = true

    @SuppressLint("NewApi", "MissingPermission")
    override fun collect(): MobileNetwork? {
        if (!hasPermissions()) return null

        // A null cell list gives null rather than an empty snapshot, while an empty list still
        // gives a MobileNetwork with no cells.
        val allCellInfo = telephonyManager.allCellInfo ?: return null
        // mapNotNull drops both unmatched CellInfo subtypes and cells whose builder returned null
        // because the cell ID was unavailable.
        val networkCellData = allCellInfo
            .mapNotNull { cellInfo ->
                // CellInfoNr only exists from API 29 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    when (cellInfo) {
                        is CellInfoLte -> createLteCellTower(cellInfo)
                        is CellInfoGsm -> createGsmCellTower(cellInfo)
                        is CellInfoWcdma -> createWcdmaCellTower(cellInfo)
                        is CellInfoCdma -> createCdmaCellTower(cellInfo)
                        is CellInfoNr -> createNrCellTower(cellInfo)
                        else -> null
                    }
                } else {
                    // Below API 29 a 5G entry matches none of these types, so it falls to the else
                    // branch and is dropped.
                    when (cellInfo) {
                        is CellInfoLte -> createLteCellTower(cellInfo)
                        is CellInfoGsm -> createGsmCellTower(cellInfo)
                        is CellInfoWcdma -> createWcdmaCellTower(cellInfo)
                        is CellInfoCdma -> createCdmaCellTower(cellInfo)
                        else -> null
                    }
                }
            }

        // The operator string is split into a three-character country code and the rest as the
        // network code. For "12345", mcc is 123 and mnc is 45, and toIntOrNull drops a leading
        // zero such as "01" becoming 1. For "123", safeSubstring(3) returns an empty string, so
        // mnc becomes null, and for a string shorter than three characters mcc is null too.
        val mcc = telephonyManager.networkOperator?.safeSubstring(0, 3)?.toIntOrNull()
        val mnc = telephonyManager.networkOperator?.safeSubstring(3)?.toIntOrNull()

        // The network code is passed before the country code here.
        return MobileNetwork(networkCellData, mnc, mcc)
    }

    /**
     * Builds an LTE tower, returning null, and so dropping the cell, when ci equals
     * CellInfo.UNAVAILABLE. It is the only builder that fills timingAdvance.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.O)
    private fun createLteCellTower(cellInfoLte: CellInfoLte): CellTower? {
        val cellIdentityLte: CellIdentityLte = cellInfoLte.cellIdentity
        val cellSignalStrengthLte: CellSignalStrengthLte = cellInfoLte.cellSignalStrength
        // dbm is an Int reading widened to Double, so -95 becomes -95.0.
        val signalStrengthDBm: Double = cellSignalStrengthLte.dbm.toDouble()
        val cellID: Long = cellIdentityLte.ci.takeIf { it != CellInfo.UNAVAILABLE }?.toLong() ?: return null
        // timestampMillis needs API 30; below that, the current elapsed-realtime clock is used.
        val lastSeenMs: Long =
            (
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    cellInfoLte.timestampMillis
                } else {
                    SystemClock.elapsedRealtime()
                }
                )
        val locationAreaCode: Int? = cellIdentityLte.tac.takeIf { it != CellInfo.UNAVAILABLE }
        // ageMs is the elapsed-realtime reading taken when the tower is built, not a difference
        // from lastSeenMs.
        val ageMs: Long = SystemClock.elapsedRealtime()
        val networkType: String? = "LTE"
        // Like the area code, timing advance becomes null when the platform reports
        // CellInfo.UNAVAILABLE.
        val timingAdvance: Int? = cellSignalStrengthLte.timingAdvance.takeIf { it != CellInfo.UNAVAILABLE }

        return CellTower(cellID, signalStrengthDBm, lastSeenMs, locationAreaCode, ageMs, timingAdvance, networkType)
    }

    /**
     * GSM uses cid as the cell ID and lac as the area code. Because networkType is passed by name,
     * timingAdvance keeps its null default.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.O)
    private fun createGsmCellTower(cellInfoGsm: CellInfoGsm): CellTower? {
        val cellIdentityGsm: CellIdentityGsm = cellInfoGsm.cellIdentity
        val cellSignalStrengthGsm: CellSignalStrengthGsm = cellInfoGsm.cellSignalStrength
        val signalStrengthDBm: Double = cellSignalStrengthGsm.dbm.toDouble()
        val cellID: Long = cellIdentityGsm.cid.takeIf { it != CellInfo.UNAVAILABLE }?.toLong() ?: return null
        val lastSeenMs: Long =
            (
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    cellInfoGsm.timestampMillis
                } else {
                    SystemClock.elapsedRealtime()
                }
                )
        val locationAreaCode: Int? = cellIdentityGsm.lac.takeIf { it != CellInfo.UNAVAILABLE }
        val ageMs: Long = SystemClock.elapsedRealtime()
        val networkType: String? = "GSM"

        return CellTower(cellID, signalStrengthDBm, lastSeenMs, locationAreaCode, ageMs, networkType = networkType)
    }

    /**
     * WCDMA follows the same mapping as GSM: cid for the ID, lac for the area code and no timing
     * advance.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.O)
    private fun createWcdmaCellTower(cellInfoWcdma: CellInfoWcdma): CellTower? {
        val cellIdentityWcdma: CellIdentityWcdma = cellInfoWcdma.cellIdentity
        val cellSignalStrengthWcdma: CellSignalStrengthWcdma = cellInfoWcdma.cellSignalStrength
        val signalStrengthDBm: Double = cellSignalStrengthWcdma.dbm.toDouble()
        val cellID: Long = cellIdentityWcdma.cid.takeIf { it != CellInfo.UNAVAILABLE }?.toLong() ?: return null
        val lastSeenMs: Long =
            (
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    cellInfoWcdma.timestampMillis
                } else {
                    SystemClock.elapsedRealtime()
                }
                )
        val locationAreaCode: Int? = cellIdentityWcdma.lac.takeIf { it != CellInfo.UNAVAILABLE }
        val ageMs: Long = SystemClock.elapsedRealtime()
        val networkType: String? = "WCDMA"

        return CellTower(cellID, signalStrengthDBm, lastSeenMs, locationAreaCode, ageMs, networkType = networkType)
    }

    /**
     * For CDMA, the base station ID takes the place of the cell ID and the network ID fills
     * locationAreaCode.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.Q)
    private fun createCdmaCellTower(cellInfoCdma: CellInfoCdma): CellTower? {
        val cellIdentityCdma: CellIdentityCdma = cellInfoCdma.cellIdentity
        val cellSignalStrengthCdma: CellSignalStrengthCdma = cellInfoCdma.cellSignalStrength
        val signalStrengthDBm: Double = cellSignalStrengthCdma.dbm.toDouble()
        val cellID: Long = cellIdentityCdma.basestationId.takeIf { it != CellInfo.UNAVAILABLE }?.toLong() ?: return null
        val lastSeenMs: Long =
            (
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    cellInfoCdma.timestampMillis
                } else {
                    SystemClock.elapsedRealtime()
                }
                )
        val locationAreaCode: Int? = cellIdentityCdma.networkId.takeIf { it != CellInfo.UNAVAILABLE }
        val ageMs: Long = SystemClock.elapsedRealtime()
        val networkType: String? = "CDMA"

        return CellTower(cellID, signalStrengthDBm, lastSeenMs, locationAreaCode, ageMs, networkType = networkType)
    }

    /**
     * It is called only on the API 29 and later branch in collect, which matches the level it
     * requires.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.Q)
    private fun createNrCellTower(cellInfoNr: CellInfoNr): CellTower? {
        // cellIdentity is declared with the general CellIdentity type, so it is cast to
        // CellIdentityNr to reach nci and tac.
        val cellIdentityNr: CellIdentityNr = cellInfoNr.cellIdentity as CellIdentityNr
        val cellSignalStrengthNr: CellSignalStrength = cellInfoNr.cellSignalStrength
        val signalStrengthDBm: Double = cellSignalStrengthNr.dbm.toDouble()
        // NR cell IDs are Long (36 bits) with Long.MAX_VALUE as unavailable.
        val cellID: Long = cellIdentityNr.nci.takeIf { it != Long.MAX_VALUE } ?: return null
        val lastSeenMs: Long =
            (
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    cellInfoNr.timestampMillis
                } else {
                    SystemClock.elapsedRealtime()
                }
                )
        val locationAreaCode: Int? = cellIdentityNr.tac.takeIf { it != CellInfo.UNAVAILABLE }
        val ageMs: Long = SystemClock.elapsedRealtime()
        val networkType: String? = "NR"

        return CellTower(cellID, signalStrengthDBm, lastSeenMs, locationAreaCode, ageMs, networkType = networkType)
    }
}
