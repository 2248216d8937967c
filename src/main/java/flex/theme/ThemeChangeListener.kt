package flex.theme

/** Told the id of the theme the app switched to. */
fun interface ThemeChangeListener {
    fun onThemeChanged(themeId: String)
}
