package ru.alneria.sdk.positioning

import android.location.Location

/**
 * A source of locations: it reports to the listener given to activate until deactivate.
 */
internal interface LocationSource {
    fun activate(listener: LocationChangeListener)
    fun deactivate()
    fun setDesiredAccuracy(accuracy: DesiredAccuracy)
}

/** A running source that keeps its newest fix. */
internal interface LocationService {
    val lastLocation: Location?
}

internal interface LocationChangeListener {
    fun onAvailabilityChanged(available: Boolean)
    fun onLocationChanged(locations: Array<Location>)
}
