package app.error2;

import O6.Z0_2;

/**
 * OTHER is the catch-all for any failure not listed above.
 */
public enum BiometricError {
    USER_CANCELLED,
    LOCKOUT,
    LOCKOUT_PERMANENT,
    NO_BIOMETRICS,
    NO_HARDWARE,
    HARDWARE_UNAVAILABLE,
    VERIFICATION_FAILED,
    OTHER;

    private static final Dn.a_2 $ENTRIES = Z0_2.a(values());
}
