/*
 * Requests fused location updates from Google Play Services, with priority and interval taken from
 * the desired accuracy. Updates are delivered on the given looper to a GMSLocationSourceCallback,
 * which forwards them to the listener and records the last one here. The constructor starts the
 * updates, so the caller must already hold location permission; close removes them.
 */
package ru.alneria.sdk.positioning

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

// We initialize it only when have permission
@SuppressLint("MissingPermission")
internal class GMSLocationSource(
    accuracy: DesiredAccuracy,
    context: Context,
    listener: LocationChangeListener,
    looper: Looper
) : LocationService, AutoCloseable {

    private val callback: GMSLocationSourceCallback
    private val client: FusedLocationProviderClient
    override var lastLocation: Location? = null

    override fun close() {
        client.removeLocationUpdates(callback)
    }

    init {
        client = LocationServices.getFusedLocationProviderClient(context)

        //  how much location is accurate
        val precision = when (accuracy) {
            DesiredAccuracy.LOW -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
            DesiredAccuracy.MEDIUM, DesiredAccuracy.HIGH -> Priority.PRIORITY_HIGH_ACCURACY
        }

        //  how often we should do location poll
        val intervalMillis = when (accuracy) {
            // Intervals in milliseconds: 5000 for LOW, 1000 for MEDIUM, 100 for HIGH.
            DesiredAccuracy.LOW -> 5000L
            DesiredAccuracy.MEDIUM -> 1000L
            DesiredAccuracy.HIGH -> 100L
        }

        callback = GMSLocationSourceCallback(listener = listener, source = this)

        client.requestLocationUpdates(
            LocationRequest.Builder(intervalMillis).setPriority(precision).build(),
            callback,
            looper
        )
    }
}
