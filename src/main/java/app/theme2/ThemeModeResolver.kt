/*
 * Maps the configured theme mode to a day or night theme, following the device's current
 * night-mode setting when the mode is SYSTEM.
 */
package app.theme2

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import theme.Theme
import app.inject.ThemeModeProvider
import app.payment.ui.ThemeMode
import app.shimmer.ShimmerViewTracker

class ThemeModeResolver(
    private val context: Context,
    private val themeProvider: ThemeModeProvider,
) : ShimmerViewTracker {
    fun resolveThemeMode(): Theme = when (themeProvider.get()) {
        ThemeMode.LIGHT -> Theme.DAY
        ThemeMode.DARK -> Theme.NIGHT
        // Only the night bits of uiMode are compared, so any value other than night-yes, including
        // undefined, gives DAY.
        ThemeMode.SYSTEM -> if (context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES)
            Theme.NIGHT else Theme.DAY
    }
}
