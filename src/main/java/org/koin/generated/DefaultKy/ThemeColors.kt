/*
 * Picks the SID button color for the current dark or light theme from the UI storage's theme
 * preferences, using the resource primary color when that mode's value is missing.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import sid.sdk.core.R

val themeLazy : Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ConfigFactory)

public fun resolveButtonColor(context: Context): Int {
    val fallbackColor = context.getColor(R.color.color_sid_button_primary);
    val config = themeLazy.value as UiRamStorageCore
    // Properties are read under the storage's lock.
    val properties = synchronized(config.lock) { config.properties }
    val themeColor = properties.preferences.themeColor
    val darkColor = themeColor.dark ?: fallbackColor
    val lightColor = themeColor.light ?: fallbackColor;

    val isDark = isDarkTheme();

    return if (isDark) {
        darkColor
    } else if (!isDark) {
        lightColor
    } else fallbackColor;
}
