/*
 * Static wrappers for two platform calls. One creates VibrationAttributes for the touch usage. The
 * other sets a LineBreakConfig on a StaticLayout.Builder.
 */
package app.text;

import android.graphics.text.LineBreakConfig;
import android.os.VibrationAttributes;
import android.text.StaticLayout;

public abstract class TextLayoutCompat {
    public static VibrationAttributes createTouchAttributes() {
        VibrationAttributes attrs = VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH);
        return attrs;
    }

    public static void applyLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig config) {
        builder.setLineBreakConfig(config);
    }
}
