/*
 * Registers one ComponentCallbacks2 on the Application reached through a container view and calls
 * the supplied handler on low memory or on high enough trim levels; detach unregisters it. Because
 * attach always detaches first, a handler instance holds at most one registration. The Application
 * is remembered at attach time, so detach can still unregister when later given a null container.
 */
package flex.trim.memory

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.view.ViewGroup

/**
 * Handles events from [ComponentCallbacks2]
 */
internal class ComponentCallbacks2Handler {

    private var componentCallbacks: ComponentCallbacks2? = null
    private var application: Application? = null

    fun attach(container: ViewGroup?, handleTrimMemory: () -> Unit) {
        detach(container)
        val applicationContext = container?.context?.applicationContext
        // Without an Application context nothing is registered, and any earlier registration has
        // already been removed by the detach above.
        if (applicationContext is Application) {
            val callbacks = object : ComponentCallbacks2 {
                override fun onConfigurationChanged(newConfig: Configuration) {

                }

                override fun onLowMemory() {
                    handleTrimMemory()
                }

                override fun onTrimMemory(level: Int) {
                    // Only levels from TRIM_MEMORY_BACKGROUND upward trigger the handler; lower
                    // levels, including the running and UI-hidden ones, are ignored.
                    if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                        handleTrimMemory()
                    }
                }
            }
            componentCallbacks = callbacks
            application = applicationContext
            applicationContext.registerComponentCallbacks(callbacks)
        }
    }

    fun detach(container: ViewGroup?) {
        val callbacks = componentCallbacks
        if (callbacks != null) {
            // The remembered Application takes precedence over the container's context.
            val applicationContext = application ?: container?.context?.applicationContext

            if (applicationContext is Application) {
                applicationContext.unregisterComponentCallbacks(callbacks)
            }
            componentCallbacks = null
            application = null
        }
    }
}
