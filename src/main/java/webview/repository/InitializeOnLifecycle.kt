/*
 * Runs key-pair initialization through the authenticator's userAuthenticator, bound to the given
 * activity and the INITIALIZED lifecycle state.
 */
package webview.repository

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import java.security.PrivateKey

suspend fun OfflinePayAuthenticator.initializeOnLifecycle(
    lifecycleOwner: FragmentActivity,
    privateKey: PrivateKey,
    secretKeySupplier: () -> ByteArray?,
    šifra: String,
    alias: String
) = userAuthenticator.runOnLifecycle(lifecycleOwner, Lifecycle.State.INITIALIZED) {
    // Every argument is passed through unchanged, and the function returns whatever runOnLifecycle
    // returns.
    initializeKeyPair(
        privateKey = privateKey,
        secretKeySupplier = secretKeySupplier,
        šifra = šifra,
        alias = alias
    )
}
