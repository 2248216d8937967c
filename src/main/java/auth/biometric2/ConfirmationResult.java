/*
 * Three confirmation outcomes, each holding a fixed lowercase string that getAnalyticsValue
 * returns instead of the constant's name.
 */
package auth.biometric2;

import androidx.annotation.NonNull;

public enum ConfirmationResult {
    CANCELLED("cancelled"),
    CONFIRMED("confirmed"),
    FAILED("failed");

    private final String analyticsValue;

    ConfirmationResult(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    @NonNull
    public final String getAnalyticsValue() {
        return analyticsValue;
    }
}
