/*
 * Builds a component before the activity's base context is attached and uses it to choose the
 * night mode and locale of that context. attachBaseContext creates the component, then
 * updateBaseContextLocale wraps the context. onCreate initializes the factory, retries creation if
 * the first attempt returned null, and then either finishes through the factory or hands off to
 * onCreateWithComponent.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import screen.ScreenComponent
import theme.Theme

/**
 * Provides support for manual control of activity locale
 */
abstract class LocalizedActivity : AppCompatActivity() {
    /**
     * Null until createComponent returns a value; it is typed Any, so callers cast it, as
     * getScreenComponent does.
     */
    private var component: Any? = null
    abstract fun componentFactory(): ComponentFactory

    final override fun attachBaseContext(newBase: Context) {
        val factory = componentFactory()
        val createdComponent = factory.createComponent()
        component = createdComponent
        updateBaseContextLocale(newBase)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        val factory = componentFactory()
        factory.initialize()
        super.onCreate(savedInstanceState)

        // Creation is retried here because the attempt made in attachBaseContext may have returned
        // null.
        var localComponent = component
        if (localComponent == null) {
            localComponent = factory.createComponent()
            component = localComponent
        }

        if (localComponent == null) {
            factory.finishWithoutComponent()
            return
        }

        onCreateWithComponent(savedInstanceState)
    }

    /**
     * This method will be called *only if* component was successfully obtained via [ComponentFactory.createComponent]
     */
    abstract fun onCreateWithComponent(savedInstanceState: Bundle?)

    open fun getScreenComponent(): ScreenComponent {
        return getComponent() as ScreenComponent
    }

    fun getComponent(): Any {
        return component ?: throw IllegalStateException("Component is not available: accessed before onCreateWithComponent or after finish")
    }

    fun updateBaseContextLocale(context: Context) {
        val factory = componentFactory()
        // With no component yet, both the theme and the locale lookups are skipped and the context
        // passes through unchanged.
        val componentTheme = component?.let(factory::getTheme)

        if (componentTheme != null) {
            // Only Theme.NIGHT maps to night mode; any other theme forces day mode rather than
            // following the system setting.
            val autoTheme = if (componentTheme == Theme.NIGHT) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
            delegate.localNightMode = autoTheme
        }

        val componentLocale = component?.let(factory::getLocale)
        @Suppress("NAME_SHADOWING")
        val context = if (componentLocale != null) {
            val config =
                Configuration(context.getResources().getConfiguration())
            config.setLocale(componentLocale)
            context.createConfigurationContext(config)
        } else {
            context
        }

        super.attachBaseContext(context)
    }
}
