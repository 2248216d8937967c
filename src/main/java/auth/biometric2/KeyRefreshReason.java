/*
 * Payment or refresh as the reason for a key refresh, each holding the lowercase string
 * getAnalyticsValue returns.
 */
package auth.biometric2;

import androidx.annotation.NonNull;

public enum KeyRefreshReason {
    PAYMENT("payment"),
    REFRESH("refresh");

    private final String analyticsValue;

    KeyRefreshReason(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    @NonNull
    public final String getAnalyticsValue() {
        return analyticsValue;
    }
}
