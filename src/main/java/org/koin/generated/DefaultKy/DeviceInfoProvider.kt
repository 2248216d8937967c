/*
 * Gathers device and app details into a ResponseMeta. The app id and version come from
 * AppInfoProvider, and the locale, SDK level and manufacturer from the platform. Total storage,
 * screen resolution and primary ABI are computed on first use and then cached by lazy. Storage and
 * ABI fall back to "UNKNOWN".
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.os.Build
import android.os.StatFs
import android.util.DisplayMetrics
import java.util.Locale

class DeviceInfoProvider(
    private val context: Context,
    private val settings: AppInfoProvider
) {
    private val storage: Lazy<String> = lazy { readTotalStorage() }
    private val resolution: Lazy<String> = lazy { getScreenResolution() }
    private val abi: Lazy<String> = lazy { readPrimaryAbi() }

    init {
        // The app label is set up lazily but never read
        lazy { readAppLabel() }
    }

    fun buildDeviceInfo(): ResponseMeta {
        val appId = settings.appId
        val locale = Locale.getDefault().toString()
        val sdkInt: String = Build.VERSION.SDK_INT.toString()
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val storageValue = this.storage.value
        val resolutionValue = this.resolution.value
        val abiValue = this.abi.value
        val version = settings.version
        // The arguments are positional, and sdkInt comes before locale, which is not the order in
        // which they were read.
        return ResponseMeta(appId, sdkInt, locale, manufacturer, storageValue, resolutionValue, abiValue, version)
    }

    fun getScreenResolution(): String {
        val displayMetrics: DisplayMetrics = this.context.resources.displayMetrics
        // Height comes first: a screen 1080 pixels wide and 2400 tall gives "2400x1080".
        return "${displayMetrics.heightPixels}x${displayMetrics.widthPixels}"
    }

    private fun readPrimaryAbi(): String {
        val abis = Build.SUPPORTED_ABIS
        if (abis != null && abis.isNotEmpty()) {
            // The first entry is the device's preferred ABI.
            return abis[0]
        }
        return "UNKNOWN"
    }

    private fun readTotalStorage(): String {
        return try {
            // Reads the total size of the volume that holds the app's external files directory.
            // Any exception here yields "UNKNOWN".
            val totalBytes = StatFs(context.getExternalFilesDir(null)?.path).totalBytes
            if (totalBytes <= -1L) {
                "UNKNOWN"
            } else {
                totalBytes.toString()
            }
        } catch (e: Exception) {
            "UNKNOWN"
        }
    }

    private fun readAppLabel(): String {
        val applicationInfo = context.applicationInfo
        val labelRes = applicationInfo.labelRes
        // A labelRes of 0 means there is no string resource, so the plain nonLocalizedLabel is
        // used.
        if (labelRes == 0) {
            return applicationInfo.nonLocalizedLabel.toString()
        }
        return context.getString(labelRes)
    }
}
