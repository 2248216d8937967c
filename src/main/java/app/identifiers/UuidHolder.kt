/*
 * Reads AppMetrica's UUID once at construction and keeps it in a volatile, reassignable field.
 */
package app.identifiers

import android.content.Context
import io.appmetrica.analytics.AppMetrica

class UuidHolder(private val context: Context) {

    @Volatile
    var uuid: String? = AppMetrica.getUuid(context)
}
