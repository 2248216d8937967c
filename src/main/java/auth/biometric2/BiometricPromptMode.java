/*
 * Prompted or silent biometric mode, each holding the lowercase string that getAnalyticsValue
 * returns unchanged.
 */
package auth.biometric2;

import androidx.annotation.NonNull;

public enum BiometricPromptMode {
    PROMPT("prompt"),
    SILENT("silent");

    private final String analyticsValue;

    BiometricPromptMode(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    @NonNull
    public final String getAnalyticsValue() {
        return analyticsValue;
    }
}
