package webview.repository

import androidx.fragment.app.N_2
import androidx.lifecycle.Lifecycle
import io.flutter.plugin.editing.g_2
import java.security.PrivateKey

suspend fun OfflinePayAuthenticator.resumeOnLifecycle(
    lifecycleOwner: N_2,
    sessionId: String,
    credentials: g_2,
    method: String,
    url: String
) = userAuthenticator.runOnLifecycle(lifecycleOwner, Lifecycle.State.RESUMED) {
    // Method is uppercased before signing; failed casts or a failed Result throw from here.
    headerCreator.createHeader(
        sessionId = sessionId,
        alias = credentials.b as String,
        method = method.uppercase(),
        url = url,
        privateKey = credentials.c as PrivateKey
    ).getOrThrow()
}
