package flex.theme

import android.graphics.Color
import flex.utils.kotlin.Subscription

/**
 * Resolves a themed color to a color value for the theme [themeController] has: a single color for
 * every theme, else the current theme's (the first one's before a theme is set); no color is
 * transparent, the debug color magenta. Observers get the value at once and again on each theme
 * change.
 */
class ThemedColorResolver(private val themeController: ThemeController) {

    fun getColor(color: ThemedColor?): Int = when (color) {
        null -> Color.TRANSPARENT
        is SingleThemedColor -> Color.parseColor(color.value)
        is MultipleThemedColor -> Color.parseColor(
            runCatching { themeController.getThemeId() }.getOrNull()?.let { color.values[it] } ?: color.values.values.first()
        )
        DebugThemedColor -> Color.MAGENTA
    }

    fun observeColor(color: ThemedColor, observer: (ThemedColor, Int) -> Unit): Subscription {
        observer(color, getColor(color))
        val listener = ThemeChangeListener { observer(color, getColor(color)) }
        themeController.addChangeListener(listener)
        return Subscription { themeController.removeChangeListener(listener) }
    }
}
