/*
 * Ties a waiting authentication to a lifecycle. When the owner is destroyed, the helper clears the
 * stored prompt and cancel signal for the fragment manager. If the continuation is still waiting,
 * it is then resumed with a USER_CANCELLED typed error, so the caller never stays suspended after
 * its screen is gone.
 */
package app.biometric2

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.biometric2.ElteVikAuthenticator
import app.error2.BiometricError as BiometricErrorType
import app.error2.TypedError
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resumeWithException

/**
 * LifecycleObserver that clears the pending prompt when the owner is destroyed and, if the
 * authentication is still waiting, resumes it with a USER_CANCELLED error.
 */
internal class BiometricCancelObserver(
    private val continuation: CancellableContinuation<*>,
    private val biometricHelper: ElteVikAuthenticator,
    private val promptRef: AtomicReference<BiometricPrompt?>,
    private val cancelSignalRef: AtomicReference<*>,
    private val fragmentManager: FragmentManager,
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        biometricHelper.clearPending(promptRef, cancelSignalRef, fragmentManager)

        // The isActive check stops a continuation that already finished from being resumed a
        // second time, which would throw.
        if (continuation.isActive) {
            continuation.resumeWithException(TypedError("Device credential authentication was cancelled", BiometricErrorType.USER_CANCELLED))
        }
    }
}
