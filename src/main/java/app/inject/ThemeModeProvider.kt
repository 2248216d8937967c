package app.inject

import app.payment.ui.ThemeMode

/** The colour theme quick pay is set to now. */
fun interface ThemeModeProvider {
    fun get(): ThemeMode
}
