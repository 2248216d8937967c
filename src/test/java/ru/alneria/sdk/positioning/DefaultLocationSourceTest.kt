/*
 * Runs DefaultLocationSource against a RadarStage, which is a local radar server plus
 * Robolectric-shadowed cells, Wi-Fi and GPS. Each location test tells the server where cells and
 * access points are and sets what the phone sees. It then activates the source with a listener
 * that collects every reported location, and waits through stage.waitFor while the main looper
 * runs. The last test calls RadarGeolocationClient directly with a fake HTTP client and checks how
 * each status code and body maps to a result.
 */
package ru.alneria.sdk.positioning

import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.alneria.sdk.Result
import ru.alneria.sdk.positioning.radar.RadarApiHttpClient
import ru.alneria.sdk.positioning.radar.RadarApiHttpResponse
import ru.alneria.sdk.positioning.radar.internal.RadarApiResponseError
import ru.alneria.sdk.positioning.radar.internal.RadarGeolocationClient
import ru.alneria.sdk.positioning.radar.internal.RadarRequest
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class DefaultLocationSourceTest {
    private val stage = RadarStage()
    /**
     * A copy-on-write list, so waitFor can read it while the listener appends without a
     * ConcurrentModificationException.
     */
    private val seen = CopyOnWriteArrayList<Location>()
    private val listener = object : LocationChangeListener {
        override fun onAvailabilityChanged(available: Boolean) = Unit
        override fun onLocationChanged(locations: Array<Location>) {
            seen += locations
        }
    }

    /**
     * JUnit makes a new instance, and so a new stage and server, for each test; this stops that
     * server afterwards.
     */
    @After
    fun stopServer() = stage.server.stop()

    @Test
    fun radarLocationsFromCellsAndWifi_noRequestWhenTheSensorsChangeTooLittle() {
        stage.server.knowCell(101, 55.75, 37.61)
        stage.server.knowCell(102, 55.76, 37.63)
        // The access point is known to the server but not yet seen by the phone.
        stage.server.knowAccessPoint("aa:bb:cc:00:00:01", 55.7562, 37.6207)
        stage.cells(101 to -90, 102 to -95)
        val source = DefaultLocationSource(stage.context, stage.settings())
        source.activate(listener)

        assertTrue(stage.waitFor { seen.size == 1 })
        // The mean of the two cells: (55.75 + 55.76) / 2 = 55.755 and (37.61 + 37.63) / 2 = 37.62.
        assertEquals(55.755, seen[0].latitude, 1e-9)
        assertEquals(37.62, seen[0].longitude, 1e-9)
        assertEquals(500f, seen[0].accuracy)
        val requests = stage.server.requests()

        // Both signals only 2 dB weaker: after a second of running, the server must have had no
        // new request.
        stage.cells(101 to -92, 102 to -97)
        stage.waitFor(1_000) { false }
        assertEquals(requests, stage.server.requests())

        stage.wifi("aa:bb:cc:00:00:01" to -50)
        assertTrue(stage.waitFor { seen.size == 2 })
        // Equals the mean of the two cells' and the access point's latitudes, (55.75 + 55.76 +
        // 55.7562) / 3 = 55.7554.
        assertEquals(55.7554, seen[1].latitude, 1e-9)
        assertEquals(25f, seen[1].accuracy)
        assertEquals(source.lastLocation, seen[1])
        source.deactivate()
    }

    @Test
    fun aNrCellIsLocatedByItsWholeIdentity() {
        // This identity needs more than 32 bits; its low 32 bits are 0x65 = 101, which this server
        // does not know, so a location comes only if the whole Long is sent.
        stage.server.knowCell(0x9_0000_0065, 55.75, 37.61)
        stage.nrCell(0x9_0000_0065, -90)
        val source = DefaultLocationSource(stage.context, stage.settings())
        source.activate(listener)

        assertTrue(stage.waitFor { seen.size == 1 })
        assertEquals(55.75, seen[0].latitude, 1e-9)
        source.deactivate()
    }

    @Test
    fun theMoreAccurateSourceIsReported() {
        stage.server.knowCell(101, 55.75, 37.61)
        stage.cells(101 to -90)
        val source = DefaultLocationSource(stage.context, stage.settings(minimalAcceptableGpsAccuracyM = 20))
        source.activate(listener)
        // Asked for high accuracy after activation, so the GPS fixes simulated below reach the
        // source.
        source.setDesiredAccuracy(DesiredAccuracy.HIGH)
        assertTrue(stage.waitFor { seen.any { it.provider == "radar" } })

        val locationManager = shadowOf(stage.context.getSystemService(LocationManager::class.java))
        var second = 0L
        // Fixes a second apart: the provider passes on no fix sooner than the interval asked for.
        fun gps(accuracy: Float) = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.0; longitude = 37.0; this.accuracy = accuracy
            second++; time = second * 1000; elapsedRealtimeNanos = second * 1_000_000_000
        }
        // 100 m is worse than the threshold, but better than the radar's 500 m.
        locationManager.simulateLocation(gps(100f))
        assertTrue(stage.waitFor { seen.last().provider == LocationManager.GPS_PROVIDER })
        // 900 m is worse than the radar's 500 m, so the radar fix is reported again.
        locationManager.simulateLocation(gps(900f))
        assertTrue(stage.waitFor { seen.last().provider == "radar" })
        // 15 m beats both the radar and the 20 m threshold.
        locationManager.simulateLocation(gps(15f))
        assertTrue(stage.waitFor { seen.last().accuracy == 15f })
        source.deactivate()
    }

    @Test
    fun aRadarErrorReachesOnError_andNoRadarLocationIsReported() {
        stage.server.knowCell(101, 55.75, 37.61)
        stage.cells(101 to -90)
        // A key other than the server's, so every radar request is refused.
        val source = DefaultLocationSource(stage.context, stage.settings(apiKey = "another-key"))
        source.activate(listener)

        assertTrue(stage.waitFor { stage.log.any { "Radar service error" in it && "InvalidApiKey" in it } })
        assertTrue(seen.isEmpty())
        source.deactivate()
    }

    @Test
    fun eachRadarAnswerIsMappedToItsResult() = runBlocking {
        // post is faked, so the address is never contacted; it checks the URL built from base URL
        // and key and the X-App-Id header.
        fun answering(code: Int, body: String) = RadarGeolocationClient("key", "http://127.0.0.1:9", "app", object : RadarApiHttpClient {
            override fun post(url: String, requestBody: String, headers: Map<String, String>): RadarApiHttpResponse {
                assertEquals("http://127.0.0.1:9/v2/geolocation?key=key", url)
                assertEquals("app", headers["X-App-Id"])
                return RadarApiHttpResponse(code, body)
            }
        })
        val request = RadarRequest("session", 0)
        // errorOrNull gives null for a successful result.
        suspend fun error(code: Int, body: String = "") = answering(code, body).getGeolocation(request).errorOrNull()

        // A 400 carries the description from the JSON body; a 500 carries the code and the raw
        // body.
        assertEquals(RadarApiResponseError.BadRequest("no key"), error(400, """{"state":"bad","statusCode":400,"error":{"description":"no key"}}"""))
        assertEquals(RadarApiResponseError.QuotaExceeded, error(402))
        assertEquals(RadarApiResponseError.InvalidApiKey, error(403))
        assertEquals(RadarApiResponseError.RateLimitExceeded, error(429))
        assertEquals(RadarApiResponseError.ServiceUnavailable, error(503))
        assertEquals(RadarApiResponseError.UnexpectedError(500, "oops"), error(500, "oops"))
        // A 200 whose body is not JSON counts as a network error.
        assertTrue(error(200, "not json") is RadarApiResponseError.NetworkError)
        // A 204 with an empty body is a success whose state says no position was found.
        val notLocated = answering(204, "").getGeolocation(request) as Result.Success
        assertEquals("geoposition_is_not_located", notLocated.value.state)
    }
}
