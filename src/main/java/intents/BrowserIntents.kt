package intents

import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowserIntents {
    /** A VIEW intent for uri, pinned to packageName when one is given. */
    fun createViewIntent(context: Context, packageName: String?, uri: Uri): Intent =
        Intent(Intent.ACTION_VIEW, uri).apply {
            packageName?.let { setPackage(it) }
            putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))
        }
}
