/*
 * Builds a user-agent string from the SDK version and, when it can be read, the host app's package
 * name and version name.
 */
package app.useragent

import android.content.Context
import sdk.SdkVersionProvider

class UserAgentProvider(
    private val context: Context,
    private val sdkVersionProvider: SdkVersionProvider,
) {

    fun userAgent(): String {
        val builder = StringBuilder()
        builder.append("FintechSDK/" + sdkVersionProvider.version)

        // Package details are optional; on any failure only the SDK part is kept.
        runCatching {
            val applicationPackage = context.packageName

            val versionName = context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionName
            // Appended only after getPackageInfo returns, so a lookup failure leaves just the SDK
            // part, with no trailing space.
            builder
                .append(" ")
                .append("$applicationPackage/$versionName")
        }

        return builder.toString()
    }

}
