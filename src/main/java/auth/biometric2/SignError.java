/*
 * Five signing error cases, each carrying a fixed lowercase snake_case string that
 * getAnalyticsValue returns, so reported text stays stable even if constants are renamed.
 */
package auth.biometric2;

import androidx.annotation.NonNull;

public enum SignError {
    KEY_NOT_BOUND("key_not_bound"),
    NO_BIOMETRY_ON_DEVICE("no_biometry_on_device"),
    NO_INTERNET("no_internet"),
    POOL_FULL("pool_full"),
    SILENT_BIOMETRY_UNAVAILABLE("silent_biometry_unavailable");

    private final String analyticsValue;

    SignError(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    @NonNull
    public final String getAnalyticsValue() {
        return analyticsValue;
    }
}
