/*
 * Picks the package manager's flag-object overloads on API 33 and later and the int-flag overloads
 * before it, so callers pass plain int flags either way.
 */
package app.util

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * The resolved activities for intent; flags are widened to Long for the API 33 overload.
 */
fun queryIntentActivitiesCompat(packageManager: PackageManager, intent: Intent, flags: Int): List<ResolveInfo> =
    if (Build.VERSION.SDK_INT >= 33) {
        packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
    } else {
        packageManager.queryIntentActivities(intent, flags)
    }

/** The installed package [packageName]; NameNotFoundException when there is none. */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= 33) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        getPackageInfo(packageName, flags)
    }
