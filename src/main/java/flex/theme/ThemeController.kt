/*
 * Holds the current theme id and synchronously notifies registered listeners, in registration
 * order, whenever the id actually changes; reading the id before any set throws.
 */
package flex.theme

class ThemeController {

    private var _themeId: String? = null

    private val listeners = ArrayList<ThemeChangeListener>()

    private fun notifyThemeChange(themeId: String) {
        listeners.forEach {
            it.onThemeChanged(themeId)
        }
    }

    fun addChangeListener(listener: ThemeChangeListener) {
        listeners.add(listener)
    }

    fun setThemeId(themeId: String) {
        // Setting the same id again does nothing, so listeners never hear a repeated id.
        if (_themeId != themeId) {
            _themeId = themeId
            notifyThemeChange(themeId)
        }
    }

    fun getThemeId(): String {
        return _themeId ?: throw IllegalStateException("Theme id was not set $this")
    }

    fun removeChangeListener(listener: ThemeChangeListener) {
        listeners.remove(listener)
    }
}
