package preferences.util

import android.content.SharedPreferences

// Класс-обёртка для SharedPreferences, хранящий их вместе с набором ключей
class SharedPreferencesHolder(
    val prefs: SharedPreferences,
    val keys: Set<String>?,
)
