/*
 * Maps the sidButtonIsTablet boolean resource to the device type string androidTablet or
 * androidMobile.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import sid.sdk.core.R

object DeviceTypeHelper {

    @JvmStatic
    fun resolveDeviceType(context: Context): String {
      return if (context.resources.getBoolean(R.bool.sidButtonIsTablet)) {
        "androidTablet"
      } else {
        "androidMobile"
      }
    }
}
