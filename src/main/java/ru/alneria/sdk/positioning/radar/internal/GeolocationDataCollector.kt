package ru.alneria.sdk.positioning.radar.internal

import android.location.Location
import java.util.UUID
import kotlin.math.abs

/**
 * Builds a radar request from the Wi-Fi, cell and IP collectors. It gives null when nothing was
 * collected, or when the sensors changed too little since the last request it built: the same
 * access points and cells, none of whose signals moved by SIGNAL_CHANGE_DBM or more, and the same
 * IP.
 */
internal class GeolocationDataCollector(
    private val wifiCollector: DataCollector<List<WifiAccessPoint>>,
    private val cellTowerCollector: DataCollector<MobileNetwork>,
    private val ipAddressCollector: DataCollector<String>,
) {
    private val sessionUUID = UUID.randomUUID().toString()
    private var lastSent: RadarRequest? = null

    fun collectGeolocationRequest(lastLocation: Location?): RadarRequest? {
        val wifi = wifiCollector.collect()
        val mobileNetwork = cellTowerCollector.collect()
        val ip = ipAddressCollector.collect()
        if (wifi.isNullOrEmpty() && mobileNetwork?.cellTowers.isNullOrEmpty()) return null

        val request = RadarRequest(
            sessionUUID = sessionUUID,
            captureTimestampUnix = System.currentTimeMillis() / 1000,
            wifiAccessPoints = wifi,
            mobileNetwork = mobileNetwork,
            // A fix of the radar's own is not sent back to it.
            gnssLocation = lastLocation?.takeIf { it.provider != "radar" }
                ?.let { GnssLocation(it.latitude, it.longitude, it.accuracy) },
            ip = ip,
        )
        val last = lastSent
        if (last != null && !changedEnough(last, request)) return null
        lastSent = request
        return request
    }

    private fun changedEnough(old: RadarRequest, new: RadarRequest): Boolean {
        val oldWifi = old.wifiAccessPoints.orEmpty().associate { it.macAddress to it.signalStrengthDBm }
        val newWifi = new.wifiAccessPoints.orEmpty().associate { it.macAddress to it.signalStrengthDBm }
        val oldCells = old.mobileNetwork?.cellTowers.orEmpty().associate { it.cellID to it.signalStrengthDBm }
        val newCells = new.mobileNetwork?.cellTowers.orEmpty().associate { it.cellID to it.signalStrengthDBm }
        return old.ip != new.ip || signalsChanged(oldWifi, newWifi) || signalsChanged(oldCells, newCells)
    }

    private fun <K> signalsChanged(old: Map<K, Double>, new: Map<K, Double>): Boolean =
        old.keys != new.keys || new.any { (key, dbm) -> abs(dbm - old.getValue(key)) >= SIGNAL_CHANGE_DBM }

    private companion object {
        const val SIGNAL_CHANGE_DBM = 5.0
    }
}
