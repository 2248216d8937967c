package app.payment.am

import android.content.Context
import android.content.pm.PackageManager
import app.payment.apps.NativeAppInfo
import app.redirect.model.RedirectApp

/** The config's account-manager app at index, if it is installed; null if not. */
class AccountManagerAppResolver(private val context: Context) {
    fun resolve(index: Int, app: RedirectApp): NativeAppInfo? = try {
        context.packageManager.getPackageInfo(app.packageName, 0)
        NativeAppInfo(app.packageName)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
