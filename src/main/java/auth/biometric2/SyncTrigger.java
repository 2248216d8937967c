/*
 * Three triggers for a sync, each holding a fixed lowercase snake_case string that
 * getAnalyticsValue returns instead of the constant's name.
 */
package auth.biometric2;

import androidx.annotation.NonNull;

public enum SyncTrigger {
    COLD_START("cold_start"),
    NETWORK_RESTORED("network_restored"),
    SECURITY_CHECK("security_check");

    private final String analyticsValue;

    SyncTrigger(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    @NonNull
    public final String getAnalyticsValue() {
        return analyticsValue;
    }
}
