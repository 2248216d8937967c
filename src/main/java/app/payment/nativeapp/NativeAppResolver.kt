package app.payment.nativeapp

import android.content.Context
import android.content.Intent
import app.payment.apps.NativeAppInfo
import app.redirect.model.RedirectApp

/** The config's payment app at index, if it is installed and takes the PAYMENT action; null if not. */
class NativeAppResolver(private val context: Context, private val features: Set<String>) {
    fun resolve(index: Int, app: RedirectApp): NativeAppInfo? {
        val intent = Intent("com.yandex.pay.PAYMENT").addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.packageName)
        return if (context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) NativeAppInfo(app.packageName) else null
    }
}
