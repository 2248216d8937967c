/*
 * Stores a device id under the key "deviceId" in a private SharedPreferences file, written
 * asynchronously through Editor.apply().
 */
package org.koin.generated.DefaultKy

import android.content.Context

internal class DeviceIdStorage {
    fun saveDeviceId(appContext: Context, deviceId: String) {
        appContext.getSharedPreferences("clickstream_lite_prefs_device_id", Context.MODE_PRIVATE).edit().apply {
            putString("deviceId", deviceId)
            apply()
        }
    }
}
