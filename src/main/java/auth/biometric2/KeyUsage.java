/*
 * Three key usages (bind, payment, threshold), each holding the lowercase string that
 * getAnalyticsValue returns unchanged.
 */
package auth.biometric2;

import androidx.annotation.NonNull;

public enum KeyUsage {
    BIND("bind"),
    PAYMENT("payment"),
    THRESHOLD("threshold");

    private final String analyticsValue;

    KeyUsage(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    @NonNull
    public final String getAnalyticsValue() {
        return analyticsValue;
    }
}
