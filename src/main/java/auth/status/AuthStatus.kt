package auth.status

/** Whether the device can authenticate its user (biometrics or screen lock). */
sealed interface AuthStatus {
    object Available : AuthStatus
    object NoHardware : AuthStatus
    object NotEnrolled : AuthStatus
    object Unavailable : AuthStatus
}
