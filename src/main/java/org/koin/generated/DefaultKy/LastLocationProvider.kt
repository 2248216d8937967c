package org.koin.generated.DefaultKy

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * Providers are tried in the order GPS, network, passive. A disabled provider or a null fix falls
 * through to the next, and the first fix found wins.
 */
class LastLocationProvider {

    /**
     * Пытается определить последнее известное местоположение устройства.
     * Проверяет наличие разрешений, доступность провайдеров (GPS, Network, Passive)
     * и возвращает первый доступный результат.
     *
     * @param context - контекст приложения
     * @return последнее известное местоположение или null, если оно недоступно
     */
    fun findLastKnownLocation(context: Context): Location? {
        // Any exception, including a SecurityException from a revoked permission, yields null.
        try {
            // --- Проверка разрешений ---
            if (!context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                !context.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            ) return null

            // --- Доступ к LocationManager ---
            (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.let { lm ->
                // --- Попытка получить GPS-координаты ---
                lm.takeIf { it.isProviderEnabled(LocationManager.GPS_PROVIDER) }
                    ?.let { it.getLastKnownLocation(LocationManager.GPS_PROVIDER) }
                    ?.let { return it }

                // --- Попытка получить Network-координаты ---
                lm.takeIf { it.isProviderEnabled(LocationManager.NETWORK_PROVIDER) }
                    ?.let { it.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) }
                    ?.let { return it }

                // --- Попытка получить Passive-координаты ---
                lm.takeIf { it.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) }
                    ?.let { it.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) }
                    ?.let { return it }
            }
        } catch (e: Exception) {
            // любая ошибка приводит к результату null
        }
        // Reached when no permission is granted, there is no LocationManager, or every provider
        // gave nothing.
        return null
    }
}
