/*
 * Reads a typed Parcelable extra from an Intent through IntentCompat.
 */
package app.intent

import android.content.Intent
import android.os.Parcelable
import androidx.core.content.IntentCompat

object IntentExtras {
    fun <T : Parcelable> getParcelable(intent: Intent, key: String, type: Class<T>): T? =
        IntentCompat.getParcelableExtra(intent, key, type)
}
