/*
 * Enumerates eight outcomes of a biometric check, from user cancellation and lockouts through
 * missing or unavailable hardware and failed verification to OTHER.
 */
package app.error2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BiometricError {
    USER_CANCELLED,
    LOCKOUT,
    LOCKOUT_PERMANENT,
    NO_BIOMETRICS,
    NO_HARDWARE,
    HARDWARE_UNAVAILABLE,
    VERIFICATION_FAILED,
    OTHER;

    private static final EnumEntries<BiometricError> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
