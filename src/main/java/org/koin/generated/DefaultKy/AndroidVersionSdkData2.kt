/*
 * Holds version thresholds for a plain check and an ELK check. Each check has a current version
 * string, a warning version string and a set of error versions, and every field defaults to empty.
 */
package org.koin.generated.DefaultKy


class AndroidVersionSdkData2(
    @JvmField val currentVersion: String = "",
    @JvmField val warningVersion: String = "",
    @JvmField val errorSet: Set<String> = emptySet(),
    @JvmField val currentVersionELK: String = "",
    @JvmField val warningVersionELK: String = "",
    @JvmField val errorSetELK: Set<String> = emptySet()
) {
    /**
     * Prints under the name AndroidVersionSdkData, without the trailing 2. String fields are
     * wrapped in single quotes and sets use their own toString form.
     */
    override fun toString(): String = buildString {
        append("AndroidVersionSdkData(")
        append("currentVersion='").append(currentVersion).append("', ")
        append("warningVersion='").append(warningVersion).append("', ")
        append("errorSet=").append(errorSet).append(", ")
        append("currentVersionELK='").append(currentVersionELK).append("', ")
        append("warningVersionELK='").append(warningVersionELK).append("', ")
        append("errorSetELK=").append(errorSetELK).append(")")
    }
}
