/*
 * Screen and system-bar helpers for Android contexts: they unwrap a Context to its Activity,
 * measure the screen, and read the status and navigation bar heights from the platform's own
 * dimension resources. A bar height falls back to 0 when its resource id is not found. The
 * navigation bar height is also 0 when the device reports a permanent menu key.
 */
@file:JvmName("AndroidUtilsKt")

package flex.utils.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.ViewConfiguration
import android.view.WindowManager

/**
 * Recursively follows ContextWrapper base contexts until it reaches an Activity, and returns null
 * at the first context that is neither.
 */
fun contextToActivity(context: Context): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> contextToActivity(context.baseContext)
    else -> null
}

private fun Context.getAndroidDimenId(resourceName: String) = resources.getIdentifier(
    resourceName, "dimen", "android"
)

fun Context.getNavigationBarHeight(): Int {
    if (hasSoftNavigationBar()) {
        val resourceId = getAndroidDimenId("navigation_bar_height")
        if (resourceId > 0) return resources.getDimensionPixelSize(resourceId)
    }
    return 0
}

fun Activity.getScreenSize(): Size {
    val wm = getSystemService(WindowManager::class.java)!!
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // In multi-window mode the current window bounds are used instead of the maximum window
        // the activity could occupy.
        val metrics = if (isInMultiWindowMode) {
            wm.currentWindowMetrics
        } else {
            wm.maximumWindowMetrics
        }
        Size(metrics.bounds.width(), metrics.bounds.height())
    } else {
        val display = @Suppress("DEPRECATION") wm.defaultDisplay
        val displayMetrics = if (display != null) {
            DisplayMetrics().also { @Suppress("DEPRECATION") display.getRealMetrics(it) }
        } else {
            resources.displayMetrics
        }

        Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}

fun Context.getStatusBarHeight(): Int {
    val resourceId = getAndroidDimenId("status_bar_height")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

fun Context.hasSoftNavigationBar() = !ViewConfiguration.get(this).hasPermanentMenuKey()
