/*
 * Forces a context into day or night by overriding a copy of its configuration's night-mode bits.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper

/** Contexts in the day or night theme whatever the device's. */
object ContextThemeHelper {
    fun themedContext(context: Context, nightMode: Boolean): Context {
        val config = Configuration(context.resources.configuration)
        // Clearing only the night bits keeps the rest of uiMode, such as the device type.
        config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
            if (nightMode) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        return ContextThemeWrapper(context, context.theme).apply { applyOverrideConfiguration(config) }
    }
}
