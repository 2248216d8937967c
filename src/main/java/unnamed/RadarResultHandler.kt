/*
 * Handles one branch of an API result. Type 0 reads a RadarResponse and turns its location into an
 * android Location passed to onLocation. Any other type wraps the RadarApiResponseError in an
 * Exception for onError.
 */
package unnamed

import android.location.Location
import android.os.SystemClock
import ru.alneria.sdk.positioning.radar.internal.RadarApiResponseError
import ru.alneria.sdk.positioning.radar.internal.RadarResponse

internal class RadarResultHandler(
    val service: RadarLocationService,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (type) {
            0 -> {
                val response = result as RadarResponse
                val location = response.location
                // A response without a location produces no callback at all.
                if (location != null) {
                    val androidLocation =
                        Location("radar").apply {
                            latitude = location.latitude
                            longitude = location.longitude
                            accuracy = location.accuracy.toFloat()
                            // Both timestamps record when the response arrived, using wall-clock
                            // and elapsed-realtime clocks.
                            time = System.currentTimeMillis()
                            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        }

                    service.onLocation(androidLocation)
                }
            }
            else -> {
                val error = result as RadarApiResponseError
                service.onError(Exception("Radar API error: $error"))
            }
        }
    }
}
