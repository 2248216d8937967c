package theme

import androidx.lifecycle.ViewModel

/** The activity's theme, which the SDK's screens read. */
class ThemeManagerViewModel : ViewModel() {
    val themeManager = ThemeManager()
}

class ThemeManager {
    val themeProvider = ThemeProvider()
}

/** The theme in force: day until set. */
class ThemeProvider {
    var theme = Theme.DAY

    fun currentTheme(): Theme = theme
}
