package ru.alneria.sdk.positioning.radar.internal

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.rtt.RangingRequest
import android.net.wifi.rtt.RangingResult
import android.net.wifi.rtt.RangingResultCallback
import android.net.wifi.rtt.WifiRttManager
import android.os.Build
import android.os.SystemClock
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.alneria.sdk.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds

/**
 * Collects WiFi scan results and RTT (Round-Trip Time) measurements periodically.
 * Provides data that helps identify location using WiFi access points.
 *
 * Collector enhances standard WiFi scan results with precise distance measurements using WiFi RTT (802.11mc).
 */
internal class WifiDataCollector(
    private val context: Context,
    private val wifiManager: WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob()),
) : DataCollector<List<WifiAccessPoint>> {

    // State flows for wifi data
    private val _wifiData = MutableStateFlow<List<WifiAccessPoint>>(emptyList())
    private val wifiData: StateFlow<List<WifiAccessPoint>> = _wifiData.asStateFlow()

    // Store RTT measurements with their timestamps
    private data class RttMeasurement(
        val distanceMm: Int,
        val timestampMs: Long = SystemClock.elapsedRealtime(),
    )

    private val rttMeasurements = mutableMapOf<String, RttMeasurement>()
    /**
     * Both maps are keyed by BSSID and cleared for an access point when it is missing from a scan.
     */
    private val accessPointFirstSeen = mutableMapOf<String, Long>()
    private val accessPointLastSeen = mutableMapOf<String, Long>()

    // Job management
    private var wifiScanJob: Job? = null
    private var rttMeasurementJob: Job? = null
    private var isThrottlingDetected: Boolean = false

    // Collection state
    private val isCollectorActive = AtomicBoolean(false)

    // Wi-Fi scan listener
    private val wifiScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            scanWifiAccessPoints()
        }
    }

    // Throttling detection tracking
    private val scanRequestTimes = mutableListOf<Long>()
    private val scanSuccessTimes = mutableListOf<Long>()

    /**
     * Detect Wi-Fi scan throttling patterns and adjust timing accordingly
     */
    private fun detectThrottling() {
        val now = SystemClock.elapsedRealtime()

        // Keep only the entries of the last two minutes
        scanRequestTimes.removeAll { now - it > 120_000L }
        scanSuccessTimes.removeAll { now - it > 120_000L }

        // If we have enough data, check success rate
        if (scanRequestTimes.size >= 4) {
            val successRate = scanSuccessTimes.size.toFloat() / scanRequestTimes.size

            // Throttling needs both a success rate under 75% and more requests than successes. For
            // example, 5 requests with 3 successes gives 0.6, which is throttled, so the next
            // interval is 30 s.
            isThrottlingDetected = (successRate < 0.75 &&
                    scanRequestTimes.size > scanSuccessTimes.size)

            Logger.v(
                "WiFi scan success rate: $successRate " +
                        "(${scanSuccessTimes.size}/${scanRequestTimes.size}), " +
                        "throttling detected: $isThrottlingDetected",
            )
        }
    }

    /**
     * Get WiFi standard information from scan result with fallback logic
     */
    private fun getWifiStandard(scan: ScanResult): String {
        // From API 30 the standard comes from the platform. Older levels infer it from the band
        // and capability flags.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            when (scan.wifiStandard) {
                ScanResult.WIFI_STANDARD_11AC -> "IEEE 802.11ac"
                ScanResult.WIFI_STANDARD_11AX -> "IEEE 802.11ax"
                ScanResult.WIFI_STANDARD_11N -> "IEEE 802.11n"
                ScanResult.WIFI_STANDARD_11AD -> "IEEE 802.11ad"
                ScanResult.WIFI_STANDARD_LEGACY -> "IEEE 802.11a/b/g"
                else -> "IEEE 802.11"
            }
        } else {
            // Fallback logic based on frequency and capabilities
            when {
                // Anything at 6000 MHz or above is reported as 802.11ax without checking
                // capabilities.
                scan.frequency >= 6000 -> "IEEE 802.11ax"
                scan.frequency >= 5000 -> when {
                    scan.capabilities?.contains("[ax]") == true -> "IEEE 802.11ax"
                    scan.capabilities?.contains("[ac]") == true -> "IEEE 802.11ac"
                    scan.capabilities?.contains("[n]") == true -> "IEEE 802.11n"
                    else -> "IEEE 802.11a"
                }
                // Frequencies outside 2400..2500 and below 5000 fall through to the generic label.
                scan.frequency in 2400..2500 -> when {
                    scan.capabilities?.contains("[ax]") == true -> "IEEE 802.11ax"
                    scan.capabilities?.contains("[n]") == true -> "IEEE 802.11n"
                    else -> "IEEE 802.11b/g"
                }
                else -> "IEEE 802.11"
            }
        }
    }

    // RTT availability checks
    private val rttManager: WifiRttManager? by lazy {
        // Below API 28 this is null, so isRttSupported is false and the RTT job never starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.getSystemService(Context.WIFI_RTT_RANGING_SERVICE) as? WifiRttManager
        } else {
            null
        }
    }

    private val isRttSupported: Boolean by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rttManager != null
        } else {
            false
        }
    }

    /**
     * Check if all required permissions are granted
     */
    override fun hasPermissions(): Boolean {
        // Check permissions
        return requiredPermissions().all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Get required permissions for WiFi and RTT
     */
    override fun requiredPermissions(): List<String> = buildList {
        // Base permissions
        add(Manifest.permission.ACCESS_WIFI_STATE)
        add(Manifest.permission.CHANGE_WIFI_STATE)

        // Location permissions for scanning
        add(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Check if RTT-specific permissions are granted
     */
    private fun hasRttPermissions(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33+ needs NEARBY_WIFI_DEVICES for RTT
            ContextCompat.checkSelfPermission(context, Manifest.permission.NEARBY_WIFI_DEVICES) == PackageManager.PERMISSION_GRANTED
        } else {
            // RTT on older APIs typically needs the same location permission as scanning
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Start RTT measurements with better timing coordination
     */
    private fun startRttMeasurementJob() {
        // The RTT classes used below require API 28, so older levels never start ranging.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }

        rttMeasurementJob = coroutineScope.launch {
            while (isCollectorActive.get() && isActive) {
                try {
                    // Each cycle reads the latest snapshot. An empty list skips ranging but still
                    // waits 3 s.
                    val accessPoints = wifiData.value
                    if (accessPoints.isNotEmpty()) {
                        performRttMeasurements(accessPoints)
                    }

                    // Wait before next RTT measurement
                    delay(3.seconds)
                } catch (e: Exception) {
                    // CancellationException is rethrown so that stop() ends the loop instead of
                    // the error being logged and retried.
                    if (e is CancellationException) throw e
                    Logger.w("Error during RTT measurement", e)
                    // Wait a bit before retrying on error
                    delay(2.seconds)
                }
            }
        }
    }

    /**
     * Start periodic Wi-Fi scanning with throttling detection
     */
    private fun startWifiScanJob() {
        wifiScanJob = coroutineScope.launch {
            while (isCollectorActive.get() && isActive) {
                try {
                    // Track scan request time
                    val requestTime = SystemClock.elapsedRealtime()
                    // The request is recorded before startScan, so a refused request still counts
                    // in the denominator of the success rate.
                    scanRequestTimes.add(requestTime)

                    // Check if the scan was successfully requested
                    val scanSuccess = wifiManager.startScan()

                    // Track successful scan time
                    if (scanSuccess) {
                        // The success is stored under the request timestamp, so both lists age out
                        // of the two-minute window together.
                        scanSuccessTimes.add(requestTime)
                    }
                    detectThrottling()

                    // Adaptive scan interval based on throttling detection
                    val scanInterval = if (isThrottlingDetected) {
                        30.seconds
                    } else {
                        5.seconds
                    }

                    delay(scanInterval)
                } catch (e: Exception) {
                    // Cancellation is rethrown. Other errors retry after 1 s instead of the normal
                    // interval.
                    if (e is CancellationException) throw e
                    Logger.w("Error during WiFi scan", e)
                    delay(1.seconds)
                }
            }
        }
    }

    /**
     * Perform RTT measurements for available access points
     */
    @SuppressLint("MissingPermission")
    private suspend fun performRttMeasurements(accessPoints: List<WifiAccessPoint>) {
        try {
            if (!hasRttPermissions()) return

            val rttManager = this.rttManager ?: return

            // Filter scan results to find RTT-capable devices that match our access points
            val rttCapableDevices = wifiManager.scanResults?.filter { scanResult ->
                scanResult.is80211mcResponder &&
                        accessPoints.any { it.macAddress == scanResult.BSSID }
            } ?: return

            if (rttCapableDevices.isEmpty()) return

            // Create RTT request
            val rttRangingRequest = RangingRequest.Builder()
                .addAccessPoints(rttCapableDevices.take(RangingRequest.getMaxPeers()))
                .build()

            // Suspend coroutine until ranging completes
            val results = suspendCancellableCoroutine<List<RangingResult>> { continuation ->
                rttManager.startRanging(
                    rttRangingRequest,
                    context.mainExecutor,
                    object : RangingResultCallback() {
                        override fun onRangingFailure(code: Int) {
                            // Both callbacks check isActive because resuming a continuation a
                            // second time, or after cancellation, throws. A ranging failure
                            // resumes with an empty list, so no distances change.
                            if (continuation.isActive) {
                                continuation.resume(emptyList()) { }
                            }
                        }

                        override fun onRangingResults(results: List<RangingResult>) {
                            if (continuation.isActive) {
                                continuation.resume(results) { }
                            }
                        }
                    },
                )

                // Ensure cleanup on cancellation
                continuation.invokeOnCancellation {
                    // the essence of this callback is to ensure cleanup on cancellation
                    // if cleanup is needed, it should be done here
                }
            }

            // Process successful RTT results
            val successfulResults = results.filter { it.status == RangingResult.STATUS_SUCCESS }

            // Update RTT measurements map
            synchronized(rttMeasurements) {
                successfulResults.forEach { result ->
                    rttMeasurements[result.macAddress.toString()] = RttMeasurement(
                        distanceMm = result.distanceMm,
                    )
                }
            }

            // Update access points with RTT data
            synchronized(_wifiData) {
                val updatedAccessPoints = _wifiData.value.map { ap ->
                    val measurement = synchronized(rttMeasurements) { rttMeasurements[ap.macAddress] }
                    // Access points without a stored measurement keep their existing distance.
                    if (measurement != null) {
                        ap.copy(rttDistanceMm = measurement.distanceMm)
                    } else {
                        ap
                    }
                }
                _wifiData.value = updatedAccessPoints
            }
        } catch (e: SecurityException) {
            Logger.w("Security exception during RTT ranging", e)
        } catch (e: Exception) {
            // Cancellation from suspendCancellableCoroutine must propagate. Only other failures
            // are logged.
            if (e is CancellationException) throw e
            Logger.w("Error during RTT ranging", e)
        }
    }

    /**
     * Process scan results and update state with first/last seen timestamps
     */
    @SuppressLint("MissingPermission")
    private fun scanWifiAccessPoints() {
        if (!hasPermissions()) return

        val results = wifiManager.scanResults
        if (results.isNullOrEmpty()) return

        val currentTime = SystemClock.elapsedRealtime()

        // Get set of current BSSIDs from scan results
        val currentBssids = results
            .mapNotNull { it.BSSID }
            .filter { it.isNotEmpty() && it != "02:00:00:00:00:00" }
            .toSet()

        synchronized(_wifiData) {
            val currentMap = _wifiData.value.associateBy { it.macAddress }.toMutableMap()

            results.forEach { result ->
                val bssid = result.BSSID?.takeIf {
                    // Empty BSSIDs and the fixed 02:00:00:00:00:00 value are skipped, with the
                    // same filter used for currentBssids.
                    it.isNotEmpty() && it != "02:00:00:00:00:00"
                } ?: return@forEach

                // Update first/last seen timestamps
                if (!accessPointFirstSeen.containsKey(bssid)) {
                    accessPointFirstSeen[bssid] = currentTime
                }
                accessPointLastSeen[bssid] = currentTime

                // Check if we have a recent RTT measurement for this AP
                val rttMeasurement = synchronized(rttMeasurements) { rttMeasurements[bssid] }
                // A stored RTT distance is reused only if it is under 10 s old. With the 3 s
                // ranging cycle that covers about three rounds.
                val distanceCm = if (rttMeasurement != null &&
                    currentTime - rttMeasurement.timestampMs < 10_000L
                ) {
                    rttMeasurement.distanceMm
                } else {
                    null
                }

                val ap = WifiAccessPoint(
                    macAddress = bssid,
                    signalStrengthDBm = result.level.toDouble(),
                    lastSeenMs = 0,
                    frequencyGHz = result.frequency / 1000.0,
                    standard = getWifiStandard(result),
                    ssid = when {
                        // API 33+ reads wifiSsid. Older levels fall back to the SSID string.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> result.wifiSsid?.toString()
                        else -> result.SSID
                    },
                    ageMs = 0,
                    rttDistanceMm = distanceCm,
                )

                currentMap[bssid] = ap
            }

            // Remove access points that weren't found in this scan (non-inclusive)
            val bssidsToRemove = currentMap.keys.filter { it !in currentBssids }
            bssidsToRemove.forEach { bssid ->
                currentMap.remove(bssid)
                accessPointLastSeen.remove(bssid)
                accessPointFirstSeen.remove(bssid)
            }

            // Update state flow with current map values
            _wifiData.value = currentMap.values.toList()
        }
    }

    /**
     * Start collecting WiFi and RTT data with throttling awareness
     */
    fun start() {
        // getAndSet makes start idempotent: if two calls race, only the first one proceeds.
        if (isCollectorActive.getAndSet(true)) {
            // Already active
            return
        }

        // Register BroadcastReceiver for Wi-Fi scan results
        val filter = IntentFilter().apply {
            @Suppress("DEPRECATION")
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }
        // The receiver is registered before the permission check and removed again if permissions
        // are missing. Each broadcast re-checks them in scanWifiAccessPoints.
        context.registerReceiver(wifiScanReceiver, filter)

        if (!hasPermissions()) {
            Logger.w("Cannot start WiFi data collection: missing permissions")
            context.unregisterReceiver(wifiScanReceiver)
            isCollectorActive.set(false)
            return
        }

        // Start Wi-Fi scanning
        startWifiScanJob()

        if (isRttSupported) {
            startRttMeasurementJob()
        }
    }

    /**
     * Stop collecting WiFi and RTT data
     */
    fun stop() {
        if (!isCollectorActive.getAndSet(false)) {
            // Already stopped
            return
        }

        // Unregister the WiFi scan receiver
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            context.unregisterReceiver(wifiScanReceiver)
        } catch (e: IllegalArgumentException) {
            // Receiver was not registered, ignore
        }

        // Cancelling stops the loops at their next delay. The loop conditions also check
        // isCollectorActive.
        wifiScanJob?.cancel()
        rttMeasurementJob?.cancel()
        wifiScanJob = null
        rttMeasurementJob = null
    }

    /**
     * Collect WiFi and RTT data directly with calculated timestamps
     */
    override fun collect(): List<WifiAccessPoint>? {
        // Collection auto-starts only when it is inactive and permissions are granted.
        if (!isCollectorActive.get() && hasPermissions()) {
            // Auto-start collection if not already active
            start()
        }

        val currentTime = SystemClock.elapsedRealtime()

        synchronized(_wifiData) {
            val currentData = wifiData.value
            // When no access points are tracked, this returns null rather than an empty list.
            if (currentData.isEmpty()) return null

            // Calculate timestamps and return enriched data
            val enrichedData = currentData.map { ap ->
                val firstSeenTime = accessPointFirstSeen[ap.macAddress] ?: currentTime
                val lastSeenTime = accessPointLastSeen[ap.macAddress] ?: currentTime

                // This is the elapsed time since the access point was first seen. For example,
                // first seen at 100_000 ms and now 130_000 ms gives 30_000.
                val calculatedFirstSeen = (currentTime - firstSeenTime).toPositiveIntOrNull()
                val calculatedLastSeen = (currentTime - lastSeenTime).toPositiveIntOrNull()

                // Clean up tracking maps if timestamps are invalid
                if (calculatedFirstSeen == null) {
                    // When the conversion yields null, the entry is dropped, so the next scan
                    // records a fresh first-seen time.
                    accessPointFirstSeen.remove(ap.macAddress)
                }
                if (calculatedLastSeen == null) {
                    // Same as for first-seen: the next scan containing this BSSID stores a new
                    // last-seen time.
                    accessPointLastSeen.remove(ap.macAddress)
                }

                ap.copy(
                    ageMs = calculatedFirstSeen,
                    lastSeenMs = calculatedLastSeen,
                )
            }

            return enrichedData
        }
    }
}
