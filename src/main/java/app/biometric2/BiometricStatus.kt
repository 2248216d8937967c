package app.biometric2

/** Which prompt the device can show to unlock a key: biometrics or the device credential, biometrics only, the device credential only, or none. */
sealed interface BiometricStatus

object BiometricAvailableStatus : BiometricStatus

object BiometricLockedStatus : BiometricStatus

object DeviceCredentialStatus : BiometricStatus

object NoBiometricsStatus : BiometricStatus
