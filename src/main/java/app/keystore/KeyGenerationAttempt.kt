package app.keystore

import app.error2.AuthType

/**
 * A key generation attempt: whether StrongBox is required and which purpose profile to use.
 */
data class KeyGenerationAttempt(
    val isStrongBoxRequired: Boolean,
    val purposeProfile: AuthType,
)
