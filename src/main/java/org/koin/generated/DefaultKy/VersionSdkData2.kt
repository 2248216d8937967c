/*
 * Gson model for the sdk_android_check field. androidCheck stays null when the JSON omits it.
 */
package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

class VersionSdkData2(
    @field:SerializedName("sdk_android_check")
    val androidCheck: AndroidVersionSdkData? = null
) {
    override fun toString(): String = "VersionSdkData(androidCheck=$androidCheck)"
}
