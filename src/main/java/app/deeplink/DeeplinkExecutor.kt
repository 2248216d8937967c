/*
 * Exposes the context provider the deeplink handler reads and builds the view intent that opens a
 * link in a new task.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import app.service.ThirdService

class DeeplinkExecutor(
    val contextProvider: ThirdService,
) {
    companion object {
        fun buildViewIntent(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Custom schemes also add CLEAR_TOP, while https links do not.
            if (uri.scheme != "https") {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
