/*
 * Keeps only the browsers from a resolved list whose package also provides a Custom Tabs service,
 * checked one entry at a time through the package manager. The companion map pairs browser package
 * names with integer priorities.
 */
package app.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * Фильтрация браузеров с поддержкой Custom Tabs Service.
 */
class CustomTabsBrowserFilter(private val context: Context) {

    companion object {

        /** Приоритеты браузеров. */
        val browserPriorities = hashMapOf(
            "com.yandex.searchapp" to 0,
            "com.yandex.browser" to 1,
            "ru.yandex.searchplugin" to 2,
            "com.android.chrome" to 1073741823
        )
    }

    /**
     * Returns a new list in input order. An empty input gives an empty list.
     */
    fun filterCustomTabsBrowsers(binResolveInfoList: List<ResolveInfo>): ArrayList<ResolveInfo> {
        val customTabsBrowsersList = ArrayList<ResolveInfo>()

        binResolveInfoList.forEach { info ->
            val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")

            // Limiting the intent to this package means a match can only come from the same
            // browser.
            serviceIntent.setPackage(info.activityInfo.packageName)

            val packageManager = context.packageManager
            // On API 33 and above the `ResolveInfoFlags` overload is called; older devices use the
            // plain int-flags overload. Both pass no flags.
            val resolveInfoList =
                if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.resolveService(serviceIntent, PackageManager.ResolveInfoFlags.of(0))
                } else packageManager.resolveService(serviceIntent, 0)

            // A null result means the package has no service for the action, so the browser is
            // skipped.
            if (resolveInfoList != null) {
                customTabsBrowsersList.add(info)
            }
        }

        return customTabsBrowsersList
    }
}
