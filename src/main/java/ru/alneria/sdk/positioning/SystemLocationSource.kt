package ru.alneria.sdk.positioning

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/**
 * The platform's location provider, used when Play services are not allowed or not there: updates
 * from the enabled GPS and network providers, at the intervals GMSLocationSource uses.
 */
// We initialize it only when have permission
@SuppressLint("MissingPermission")
internal class SystemLocationSource(
    accuracy: DesiredAccuracy,
    context: Context,
    listener: LocationChangeListener,
    looper: Looper
) : LocationService, AutoCloseable {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    override var lastLocation: Location? = null
    private val callback = LocationListener { location ->
        listener.onLocationChanged(arrayOf(location))
        lastLocation = location
    }

    init {
        val intervalMillis = when (accuracy) {
            DesiredAccuracy.LOW -> 5000L
            DesiredAccuracy.MEDIUM -> 1000L
            DesiredAccuracy.HIGH -> 100L
        }
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
            .forEach { manager.requestLocationUpdates(it, intervalMillis, 0f, callback, looper) }
    }

    override fun close() {
        manager.removeUpdates(callback)
    }
}
