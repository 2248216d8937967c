/*
 * Uses the same two fields in two ways. As a Trusted Web Activity display mode, toBundle writes id
 * 1, trusted as the sticky flag and minimumLevel as the cutout mode. As a log gate, trusted
 * enables output at or above minimumLevel. logMessage writes to the platform log by priority.
 */
package app.bottomsheet;

import android.os.Bundle;
import android.util.Log;

import androidx.browser.trusted.TrustedWebActivityDisplayMode;

public final class TrustedDisplayMode implements TrustedWebActivityDisplayMode {
    public boolean trusted;
    public int minimumLevel;

    public TrustedDisplayMode(int minimumLevel, boolean trusted) {
        this.trusted = trusted;
        this.minimumLevel = minimumLevel;
    }

    public static void logMessage(int priority, String key, String message) {
        // The message is formed as key, then "=> ", then message, and it is always written under
        // one fixed tag.
        String fullMsg = key + "=> " + message;
        // Priorities follow the android.util.Log constants: 3 goes to debug, 5 to warning and 6 to
        // error. Any other value, for example 2 or 4, is logged as info.
        switch (priority) {
            case 3:
                Log.d("FormalHASDK", fullMsg);
                break;
            case 5:
                Log.w("FormalHASDK", fullMsg);
                break;
            case 6:
                Log.e("FormalHASDK", fullMsg);
                break;
            default:
                Log.i("FormalHASDK", fullMsg);
                break;
        }
    }

    public final boolean isEnabledFor(int priority) {
        // With trusted true and minimumLevel 4, priority 5 passes and priority 3 does not. When
        // trusted is false, no priority passes.
        return this.trusted && priority >= this.minimumLevel;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("androidx.browser.trusted.displaymode.KEY_ID", 1);
        bundle.putBoolean("androidx.browser.trusted.displaymode.KEY_STICKY", this.trusted);
        bundle.putInt("androidx.browser.trusted.displaymode.KEY_CUTOUT_MODE", this.minimumLevel);
        return bundle;
    }

    /**
     * Leaves trusted false and minimumLevel 0, so isEnabledFor returns false for every priority
     * until the fields are set.
     */
    public TrustedDisplayMode() {
    }
}
