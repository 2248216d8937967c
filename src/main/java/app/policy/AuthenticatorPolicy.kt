package app.policy

import android.os.Build
import app.biometric2.BiometricAvailableStatus
import app.biometric2.BiometricLockedStatus
import app.biometric2.BiometricStatus
import app.biometric2.DeviceCredentialStatus
import app.biometric2.NoBiometricsStatus

/**
 * Picks the prompt for the SDK level: from R the prompt allows biometrics or the device credential
 * together; on P and Q strong biometrics alone if enrolled, else the device credential if the
 * device is secure; below P none.
 */
class AuthenticatorPolicy {
    fun statusFor(sdkInt: Int, deviceSecure: Boolean, biometricReady: Boolean): BiometricStatus = when {
        sdkInt >= Build.VERSION_CODES.R -> BiometricAvailableStatus
        sdkInt < Build.VERSION_CODES.P -> NoBiometricsStatus
        biometricReady -> BiometricLockedStatus
        deviceSecure -> DeviceCredentialStatus
        else -> NoBiometricsStatus
    }
}
