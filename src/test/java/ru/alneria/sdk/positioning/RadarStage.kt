package ru.alneria.sdk.positioning

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.telephony.TelephonyManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellIdentityNrBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellInfoNrBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.CellSignalStrengthNrBuilder
import org.robolectric.shadows.ShadowScanResult
import radarserver.RadarServer
import ru.alneria.sdk.Logger
import ru.alneria.sdk.globalApplicationContext
import ru.alneria.sdk.platform.LogLevel
import ru.alneria.sdk.platform.LogOptions
import ru.alneria.sdk.positioning.radar.RadarApiSettings
import java.time.Duration

/**
 * The device under Robolectric's shadows (permissions, Wi-Fi scan results, cell towers) and the
 * radar stand-in, for the example and the tests. The SDK's log goes to [log] (and [out]).
 */
class RadarStage(val apiKey: String = "example-key", private val out: ((String) -> Unit)? = null) {
    val context: Context = RuntimeEnvironment.getApplication()
    val server = RadarServer(apiKey)
    val log: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf<String>())

    init {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
        )
        globalApplicationContext = context
        Logger.init(LogOptions(LogLevel.OFF, LogLevel.VERBOSE) { log += it.text; out?.invoke(it.text) })
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setNetworkOperator("25001")
    }

    fun settings(apiKey: String = this.apiKey, minimalAcceptableGpsAccuracyM: Int = 20) =
        RadarApiSettings.ON(apiKey, server.baseUrl(), minimalAcceptableGpsAccuracyM, 200, 200)

    /** The cell towers the phone sees: cell ID to signal in dBm. */
    fun cells(vararg cells: Pair<Int, Int>) {
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setAllCellInfo(cells.map { (id, dbm) ->
            CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(id).setTac(7).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(dbm).build())
                .build()
        })
    }

    /** A 5G (NR) cell the phone sees, by its 36-bit cell identity. */
    fun nrCell(nci: Long, dbm: Int) {
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setAllCellInfo(listOf(
            CellInfoNrBuilder.newBuilder()
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setNci(nci).setTac(7).build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(dbm).build())
                .build()
        ))
    }

    /** The access points a Wi-Fi scan finds (BSSID to level in dBm); the scan completes at once. */
    fun wifi(vararg accessPoints: Pair<String, Int>) {
        val wifiManager = context.getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setScanResults(accessPoints.map { (bssid, level) ->
            ShadowScanResult.newInstance("net-$bssid", bssid, "[WPA2]", level, 2412)
        })
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper with real time until condition holds; false after timeoutMs. */
    fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return true
    }
}
