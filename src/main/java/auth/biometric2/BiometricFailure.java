/*
 * Four biometric failure cases, each carrying a fixed lowercase snake_case string that
 * getAnalyticsValue returns unchanged, so callers report stable text rather than enum names.
 */
package auth.biometric2;

import androidx.annotation.NonNull;

public enum BiometricFailure {
    NO_BIOMETRY_ON_DEVICE("no_biometry_on_device"),
    NO_TICKETS("no_tickets"),
    PROMPT_CANCELLED("prompt_cancelled"),
    SIGN_FAILED("sign_failed");

    private final String analyticsValue;

    BiometricFailure(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    @NonNull
    public final String getAnalyticsValue() {
        return analyticsValue;
    }
}
