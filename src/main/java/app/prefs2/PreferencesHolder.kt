/*
 * Holds one SharedPreferences instance to pass around as a value.
 */
package app.prefs2

import android.content.SharedPreferences

internal class PreferencesHolder(val preferences: SharedPreferences)
