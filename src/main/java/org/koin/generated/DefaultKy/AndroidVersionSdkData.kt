/*
 * Gson-mapped version thresholds for two components, core and ELK, each with a current version, a
 * warning version and a set of error versions, all nullable so absent JSON fields stay null.
 */
package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

class AndroidVersionSdkData(
    @field:SerializedName("current_core")
    val currentVersion: String? = null,
    @field:SerializedName("warning_core")
    val warningVersion: String? = null,
    @field:SerializedName("error_core")
    val errorSet: Set<String>? = null,
    @field:SerializedName("current_elk")
    val currentVersionELK: String? = null,
    @field:SerializedName("warning_elk")
    val warningVersionELK: String? = null,
    @field:SerializedName("error_elk")
    val errorSetELK: Set<String>? = null
) {
    /**
     * Strings are wrapped in quotes, so a missing version prints as 'null'.
     */
    override fun toString(): String =
        "AndroidVersionSdkData(currentVersion='$currentVersion', warningVersion='$warningVersion', " +
            "errorSet=$errorSet, currentVersionELK='$currentVersionELK', " +
            "warningVersionELK='$warningVersionELK', errorSetELK=$errorSetELK)"
}
