package app.config

import app.payment.ui.ThemeMode
import app.payment.ui.UiLanguage
import kotlinx.coroutines.flow.MutableStateFlow

/** The language and colour theme a quick pay runtime shows its screens in; both may change later. */
class LocaleTheme(locale: UiLanguage, theme: ThemeMode) {
    val locale = MutableStateFlow(locale)
    val theme = MutableStateFlow(theme)
}
