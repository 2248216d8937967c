/*
 * Adapts a LocaleHook typed by its component to the untyped ComponentFactory that an activity
 * uses: each factory call forwards to one hook method, casting the component back to T.
 */
package app.locale

import java.util.Locale
import theme.Theme

/** A screen's ComponentFactory, typed by its component. */
interface LocaleHook<T : Any> {
    fun onPause()

    fun loadSessionComponent(): T?

    fun getLocale(component: T): Locale?

    fun createUiComponent(component: T): Theme?

    fun finishRedirect()
}

/** The hook as the activity's ComponentFactory. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> LocaleHook<T>.toComponentFactory(): ComponentFactory = object : ComponentFactory {
    override fun createComponent(): Any? = loadSessionComponent()

    override fun initialize() = onPause()

    override fun finishWithoutComponent() = finishRedirect()

    // The cast is unchecked because T is erased, so a wrong component only fails when the hook
    // uses it.
    override fun getTheme(component: Any): Theme? = createUiComponent(component as T)

    override fun getLocale(component: Any): Locale? = this@toComponentFactory.getLocale(component as T)
}
