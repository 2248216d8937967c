package org.koin.generated.DefaultKy

import android.content.ComponentName
import android.util.Log
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

class CustomTabServiceConnection : CustomTabsServiceConnection() {
    private var connected = false

    companion object {
        var session: CustomTabsSession? = null
            private set
        /**
         * SYNCHRONIZED runs each initializer at most once, even across threads.
         */
        val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SessionServiceProvider)
        val callbackLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceResolver)
        private val callbackInstance = CustomTabCallback()
    }

    override fun onCustomTabsServiceConnected(
        name: ComponentName,
        client: CustomTabsClient,
    ) {
        try {
            client.warmup(0L)
            // session lives in the companion and is shared by all instances, so a reconnect reuses
            // it instead of opening another.
            if (session == null) {
                session = client.newSession(callbackInstance)
            }
            connected = true
        } catch (_: Exception) {
            Log.e("ServiceConnectorCore", "Выключен CustomTab")
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        connected = false
    }
}
