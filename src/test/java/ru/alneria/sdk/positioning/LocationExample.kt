package ru.alneria.sdk.positioning

import android.location.Location
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * README's example: starts a location source with the radar on and prints the locations it
 * reports while the phone's radios change. Not named as a test, so the test run skips it:
 *
 *     mvn -q -B test -Dtest=LocationExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class LocationExample {
    @Test
    fun run() {
        val stage = RadarStage { println("  log: $it") }
        stage.server.knowCell(101, 55.750, 37.610)
        stage.server.knowCell(102, 55.760, 37.630)
        stage.server.knowAccessPoint("aa:bb:cc:00:00:01", 55.7558, 37.6173)
        val seen = java.util.concurrent.CopyOnWriteArrayList<Location>()

        val source = DefaultLocationSource(stage.context, stage.settings())
        println("1. two cell towers, no Wi-Fi")
        stage.cells(101 to -90, 102 to -95)
        source.activate(object : LocationChangeListener {
            override fun onAvailabilityChanged(available: Boolean) = println("available: $available")
            override fun onLocationChanged(locations: Array<Location>) {
                val it = locations.last()
                println("location: ${it.latitude}, ${it.longitude} ±${it.accuracy} m (${it.provider})")
                seen += locations
            }
        })
        stage.waitFor { seen.size == 1 }

        println("2. the same towers, 2 dB weaker: too little change")
        stage.cells(101 to -92, 102 to -97)
        stage.waitFor(1_000) { false }

        println("3. a known Wi-Fi access point comes in")
        stage.wifi("aa:bb:cc:00:00:01" to -50)
        stage.waitFor { seen.size == 2 }

        println("4. the radar server goes away, the towers change")
        stage.server.stop()
        stage.cells(103 to -80)
        stage.waitFor { stage.log.any { "Radar service error" in it } }

        source.deactivate()
    }
}
