package app.locale

import java.util.Locale
import theme.Theme

/**
 * Builds a LocalizedActivity's component, and tells its theme and locale; initialize runs before
 * the activity's onCreate, finishWithoutComponent when no component could be built.
 */
fun interface ComponentFactory {
    fun createComponent(): Any?

    fun initialize() {}

    fun finishWithoutComponent() {}

    fun getTheme(component: Any): Theme? = null

    fun getLocale(component: Any): Locale? = null
}
