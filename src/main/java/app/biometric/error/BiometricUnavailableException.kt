package app.biometric.error

/** The device cannot authenticate its user, so a biometric pay ticket cannot be signed. */
class BiometricUnavailableException(message: String) : IllegalStateException(message)
