/*
 * Adds a Context extension that is true only when checkSelfPermission returns
 * PackageManager.PERMISSION_GRANTED for the given permission name.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.content.pm.PackageManager

fun Context.isPermissionGranted(permissionName: String): Boolean {
    return checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED
}
