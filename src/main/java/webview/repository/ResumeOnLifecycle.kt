/*
 * Creates a DPoP proof inside an authenticated run bound to the activity's RESUMED state.
 */
package webview.repository

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import java.security.PrivateKey

internal suspend fun OfflinePayAuthenticator.resumeOnLifecycle(
    lifecycleOwner: FragmentActivity,
    sessionId: String,
    credentials: Pair<*, *>,
    method: String,
    url: String
) = userAuthenticator.runWithAuthentication(lifecycleOwner, Lifecycle.State.RESUMED) {
    // credentials.first must be a String and credentials.second a PrivateKey, or the casts throw;
    // a method of "post" is sent as "POST".
    headerCreator.createDpopProof(
        lifecycleOwner,
        sessionId,
        credentials.first as String,
        method.uppercase(),
        url,
        credentials.second as PrivateKey
    ).getOrThrow()
}
