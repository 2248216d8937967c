/*
 * Evaluates once, at class load, whether the manufacturer is Amazon and the model is AFTM or AFTB.
 */
package drm;

import android.os.Build;

public abstract class DeviceQuirks implements L2.a_2 {
    public static final boolean isAmazonFireTv;

    static {
        boolean z = "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTB".equals(Build.MODEL));
        isAmazonFireTv = z;
    }
}
