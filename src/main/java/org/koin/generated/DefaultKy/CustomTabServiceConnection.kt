package org.koin.generated.DefaultKy

import android.content.ComponentName
import android.util.Log
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

class CustomTabServiceConnection : CustomTabsServiceConnection() {
    var connected = false

    companion object {
        var session: CustomTabsSession? = null
            private set
        private val callbackInstance = CustomTabCallback()
    }

    override fun onCustomTabsServiceConnected(
        name: ComponentName,
        client: CustomTabsClient,
    ) {
        try {
            client.warmup(0L)
            // session lives in the companion and is shared by all instances, so a connect while it
            // is still live reuses it instead of opening another.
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
        session = null
    }
}

/** The session's callback: the button only warms the browser up, so it takes no navigation events. */
class CustomTabCallback : CustomTabsCallback()
