/*
 * Wraps an AndroidVersionSdkData2, by default one whose fields are all empty, and prints it nested
 * in its toString.
 */
package org.koin.generated.DefaultKy

class VersionSdkData(
    @JvmField val androidCheck: AndroidVersionSdkData2 = AndroidVersionSdkData2()
) {
    override fun toString(): String = "VersionSdkData(androidCheck=$androidCheck)"
}
