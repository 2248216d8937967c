package org.koin.generated.DefaultKy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** The SDK's context and analytics reporter, looked up once on first use. */
internal val sdkContext = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ContextDefinition)
internal val sdkAnalytics = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirstServiceProvider.invoke() }

/** The browser the last custom tab was opened in. */
internal var defaultBrowserType: String? = null

private const val CUSTOM_TABS_SERVICE = "android.support.customtabs.action.CustomTabsService"

/** Marks the start of a sign-in screen launch: the moment goes to the auth session. */
internal fun Activity.prepareActivityStart() {
    (SidSdkInitializer.getSdkService(AuthSession3::class)).timestamp = System.currentTimeMillis()
}

/** The package of the browser that opens web links by default, if any. */
internal fun resolveBrowserType(context: Context): String? {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
    val pm = context.packageManager
    val name = pm.resolveActivity(
        intent,
        PackageManager.MATCH_DEFAULT_ONLY
    )?.activityInfo?.packageName
    return name?.takeIf { pkg -> pm.queryIntentActivities(intent, 0).any { it.activityInfo.packageName == pkg } }
}

/**
 * Opens the uri in a browser that offers custom tabs, when one is installed; false when none is.
 */
internal fun Activity.canOpen(uri: Uri): Boolean {
    val browser = packageManager.queryIntentServices(Intent(CUSTOM_TABS_SERVICE), 0)
        .firstOrNull()?.serviceInfo?.packageName ?: return false
    startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(browser))
    defaultBrowserType = browser
    return true
}

/** Opens the uri in the app that handles it; throws when no app does. */
internal fun Context.openLink(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
        throw IllegalStateException("no app opens $uri")
    }
    startActivity(intent)
}
