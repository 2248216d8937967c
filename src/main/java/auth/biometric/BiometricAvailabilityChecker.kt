/*
 * Asks BiometricManager on each call whether strong biometrics or the device credential can
 * authenticate the user, and maps its answer to an AuthStatus.
 */
package auth.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import auth.status.AuthStatus

/** Asks the device whether strong biometrics or the screen lock can authenticate the user. */
class BiometricAvailabilityChecker(private val context: Context) {
    /**
     * The two authenticators are or-ed, so success means at least one of them can be used; any
     * answer other than the three named codes becomes Unavailable.
     */
    suspend fun checkAvailability(): AuthStatus =
        when (BiometricManager.from(context).canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)) {
            BiometricManager.BIOMETRIC_SUCCESS -> AuthStatus.Available
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> AuthStatus.NoHardware
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> AuthStatus.NotEnrolled
            else -> AuthStatus.Unavailable
        }
}
