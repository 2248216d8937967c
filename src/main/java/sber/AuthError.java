/*
 * Authorization failure kinds, each bound to a camelCase code string; SberAuthCallback and
 * SberInitAction pass that string as the error code of a Flutter MethodChannel.Result.
 */
package sber;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AuthError {
    UNSUPPORTED_PLATFORM("unsupportedPlatform"),
    SDK_NOT_INITIALIZED("sdkNotInitialized"),
    NO_ACTIVITY("noActivity"),
    AUTH_ALREADY_IN_PROGRESS("authAlreadyInProgress"),
    LAUNCH_FAILED("launchFailed"),
    TIMEOUT("timeout"),
    CANCELLED("cancelled");

    private final String value;

    private AuthError(String str) {
        this.value = str;
    }

    /** Returns the error code reported to the caller. */
    public final String getValue() {
        return this.value;
    }

    /**
     * Immutable list of all constants in declaration order, built from values().
     */
    private static final EnumEntries<AuthError> entries = EnumEntriesKt.enumEntries(values());
}
