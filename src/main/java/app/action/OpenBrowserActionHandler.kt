package app.action

import android.content.Context
import android.net.Uri
import app.deeplink.DeeplinkExecutor
import app.service.ThirdService
import app.torvoza.Action2
import app.torvoza.ActionHandler2

/** Opens an [OpenBrowserAction]'s url in the browser; other actions are ignored, and so is every action while no context is set. */
class OpenBrowserActionHandler(private val contextProvider: ThirdService) : ActionHandler2 {
    override fun handle(action: Action2, context: ActionContext) {
        if (action !is OpenBrowserAction) return
        val androidContext = contextProvider.get() as Context? ?: return
        androidContext.startActivity(DeeplinkExecutor.buildViewIntent(Uri.parse(action.url)))
    }
}
