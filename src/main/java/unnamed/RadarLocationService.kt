/*
 * Repeatedly queries a geolocation web API with collected Wi-Fi, cell tower and IP data, and
 * delivers locations or errors through callbacks. pollLocation loops while active: it calls
 * requestGeolocation, then waits the idle timeout, or backs off exponentially when a round throws.
 * setPollingInterval restarts pollingJob when active so a new interval takes effect at once. close
 * stops the Wi-Fi collector, clears active and cancels the job. Results reach onLocation or
 * onError through RadarResultHandler.
 */
package unnamed

import android.content.Context
import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.alneria.sdk.Logger
import ru.alneria.sdk.positioning.radar.RadarApiSettings
import ru.alneria.sdk.positioning.radar.internal.CellTowerDataCollector
import ru.alneria.sdk.positioning.radar.internal.GeolocationDataCollector
import ru.alneria.sdk.positioning.radar.internal.IpAddressDataCollector
import ru.alneria.sdk.positioning.radar.internal.RadarGeolocationClient
import ru.alneria.sdk.positioning.radar.internal.WifiDataCollector
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.pow
import kotlin.random.Random

internal class RadarLocationService(
    context: Context,
    val settings: RadarApiSettings.ON,
    val coroutineScope: CoroutineScope,
    val onLocation: (Location) -> Unit,
    val onError: (Exception) -> Unit,
    private val lastLocationProvider: () -> Location?,
) : AutoCloseable {
    val wifiCollector = WifiDataCollector(context = context, coroutineScope = coroutineScope)
    private val geolocationCollector =
        GeolocationDataCollector(
            wifiCollector = wifiCollector,
            cellTowerCollector = CellTowerDataCollector(context),
            ipAddressCollector = IpAddressDataCollector(context),
        )
    private val geolocationClient =
        RadarGeolocationClient(
            apiKey = settings.apiKey,
            baseUrl = settings.baseUrl,
            httpClient = settings.httpClient,
            appId = settings.appId,
        )
    var active = false
    var pollingJob: Job? = null
    /**
     * Starts from the settings and is changed only through setPollingInterval.
     */
    private var idlePollTimeoutMs: Long = settings.idlePollTimeoutMs

    init {
        Logger.i("RadarLocationService initialized")
    }

    /**
     * A null request means the sensors did not change enough, so no API call is made. A result is
     * folded into a RadarResultHandler of type 0 on success or type 1 on failure.
     */
    private suspend fun requestGeolocation() {
        try {
            val geolocationRequest = geolocationCollector.collectGeolocationRequest(
                lastLocationProvider(),
            )

            if (geolocationRequest != null) {
                geolocationClient.getGeolocation(geolocationRequest).fold(
                    RadarResultHandler(this, 0),
                    RadarResultHandler(this, 1),
                )
            } else {
                Logger.v("Skipping Radar API request - no significant sensor changes")
            }
        } catch (e: Exception) {
            // Failures other than cancellation are reported through onError rather than thrown to the caller.
            if (e is CancellationException) throw e
            onError(e)
        }
    }

    fun setPollingInterval(intervalMs: Long) {
        // An equal interval does nothing. When active, the running job is replaced so the new
        // delay applies now rather than after the current wait.
        if (idlePollTimeoutMs == intervalMs) return
        idlePollTimeoutMs = intervalMs
        if (active) {
            pollingJob?.cancel()
            pollingJob?.cancel()
            pollingJob = coroutineScope.launch { pollLocation() }
        }

        Logger.i("Radar polling interval set to $intervalMs ms")
    }

    suspend fun pollLocation() {
        var consecutiveErrors = 0

        while (active) {
            try {
                requestGeolocation()
                // A successful round resets the backoff counter.
                consecutiveErrors = 0
                delay(idlePollTimeoutMs)
            } catch (e: Exception) {
                // Rethrowing cancellation lets close or setPollingInterval end the loop.
                if (e is CancellationException) throw e
                Logger.w("Error during Radar polling", e)
                onError(e)

                // Backoff is 1000 ms times 2^(errors-1), capped at 60000. For example, 1 error
                // gives 1000, 3 give 4000, and 7 would give 64000 but are capped to 60000.
                consecutiveErrors++
                val backoffMs =
                    (1000L * 2.0.pow(consecutiveErrors - 1)).toLong().coerceAtMost(60_000L)
                // The jitter is up to ±10% of the backoff. For example, 4000 varies between 3600
                // and 4400.
                val jitter = (backoffMs * 0.1 * (Random.nextDouble() * 2 - 1)).toLong()
                // A floor of 1000 ms holds. After one error with jitter -100, 900 is raised to
                // 1000.
                val retryDelay = (backoffMs + jitter).coerceAtLeast(1000L)
                delay(retryDelay)
            }
        }
    }

    override fun close() {
        // close does nothing if already inactive, so repeated calls are harmless and the Wi-Fi
        // collector is only stopped once.
        if (!active) return

        wifiCollector.stop()

        active = false
        pollingJob?.cancel()
        pollingJob = null
        Logger.i("RadarLocationService deactivated")
    }
}
