/*
 * Static one-line forwarders that pass their arguments to a single framework or AppCompat call and
 * return its result unchanged. Apart from getTextMetricsParams, which goes through
 * AppCompatTextView, each forwarded method is a platform API added in API level 28, so callers
 * must run on that level or newer. Methods taking Object cast it to Icon, so any other argument
 * throws ClassCastException. The class is abstract and holds no state.
 */
package compat;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

public abstract class ApiCompat {

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    /**
     * Same as createAsyncHandler: both return a Handler whose messages are asynchronous and are
     * not held back by the looper's synchronization barriers.
     */
    public static Handler createAsyncHandlerFromLooper(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static List getCutoutBoundingRects(DisplayCutout displayCutout) {
        return displayCutout.getBoundingRects();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    public static long getLongVersionCode(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }

    public static int getIconResId(Object obj) {
        // Icon.getResId throws IllegalStateException unless the icon is of resource type, and
        // getResPackage does the same.
        return ((Icon) obj).getResId();
    }

    public static String getIconResPackage(Object obj) {
        return ((Icon) obj).getResPackage();
    }

    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static PrecomputedText.Params getTextMetricsParams(AppCompatTextView textView) {
        return textView.getTextMetricsParams();
    }

    public static int getIconType(Object obj) {
        return ((Icon) obj).getType();
    }

    public static Uri getIconUri(Object obj) {
        return ((Icon) obj).getUri();
    }

    public static boolean postDelayedWithToken(Handler handler, Runnable runnable, Object obj, long j) {
        // The token obj lets Handler.removeCallbacksAndMessages(obj) cancel the post; j is the
        // delay in milliseconds, and false means the runnable was not queued, usually because the
        // looper is exiting.
        return handler.postDelayed(runnable, obj, j);
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int i) {
        textView.setFirstBaselineToTopHeight(i);
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
