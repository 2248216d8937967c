/*
 * Reads AppMetrica's device ID once at construction and keeps it in a volatile, reassignable
 * field.
 */
package app.identifiers

import android.content.Context
import io.appmetrica.analytics.AppMetrica

class DeviceIdHolder(private val context: Context) {

    @Volatile
    var deviceId: String? = AppMetrica.getDeviceId(context)
}
