/*
 * Decides whether location can be used: at least one location permission must be granted and
 * either the GPS or the network provider enabled.
 */
@file:JvmName("DefaultLocationSourceKt")

package ru.alneria.sdk.positioning

import android.content.Context
import android.location.LocationManager
import androidx.core.content.ContextCompat

private fun hasPermission(context: Context, permission: String): Boolean {
    return ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
}

/**
 * Returns false without asking LocationManager when neither coarse nor fine permission is granted.
 */
internal fun isLocationAvailable(context: Context): Boolean {
    val isCoarsePermission = hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    val isFinePermission = hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)

    if (!isCoarsePermission && !isFinePermission) {
        return false
    }

    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    return networkEnabled || gpsEnabled
}
