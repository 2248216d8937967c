package app.keystore

/**
 * A key generation attempt: whether StrongBox is required and which purpose profile to use.
 */
data class KeyGenerationAttempt(
    val isStrongBoxRequired: Boolean,
    val purposeProfile: FlexScreenAnimationCreator,
)
