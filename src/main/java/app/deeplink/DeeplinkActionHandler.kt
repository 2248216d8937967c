/*
 * Handles the open-deeplink action in two stages. It first offers the link to the actions
 * delegate. Only when the delegate reports NOT_HANDLED does the handler open the link itself,
 * through a view intent that DeeplinkExecutor builds. The outcome of either stage is turned into
 * the action's onSuccess or onFail target, which is dispatched through the context's dispatcher
 * when it is set. Any other action type is ignored.
 */
package app.deeplink

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import delegates.ActionsDelegate
import handling.HandleStatus as BduiActionResult
import app.deeplink.InstallResult as DeeplinkExecutionResult

class DeeplinkActionHandler(
    private val bduiActionsDelegate: ActionsDelegate,
    private val deeplinkExecutor: DeeplinkExecutor,
) : ActionHandler2 {

    override fun handle(action: Action2, actionContext: ActionContext) {
        when (action) {
            is OpenDeeplinkAction -> {
                with(action) {
                    val result = bduiActionsDelegate.openDeeplinkActionExecute(deeplink)
                    val dispatcher = actionContext.dispatcher
                    // The delegate's result picks the path. HANDLED and FAILED finish here and
                    // never touch the executor or Android.
                    when (result) {
                        BduiActionResult.HANDLED ->
                            onSuccess?.let { dispatcher.dispatch(it) }

                        BduiActionResult.FAILED ->
                            onFail?.let { dispatcher.dispatch(it) }

                        BduiActionResult.NOT_HANDLED -> {
                            // If the try throws anything other than ActivityNotFoundException, the
                            // result is FAILURE. That includes a ClassCastException when the
                            // provider returns a non-Context object.
                            val executionResult = try {
                                // A null context means no activity can be started, so the link
                                // fails without being parsed.
                                val context = deeplinkExecutor.contextProvider.get() as Context?
                                if (context == null) {
                                    DeeplinkExecutionResult.FAILURE
                                } else {
                                    val uri = Uri.parse(deeplink)
                                    val scheme = uri.scheme
                                    // A link with no scheme, such as "profile/42", fails before
                                    // any intent is built. A null universalLinksOnly behaves like
                                    // false.
                                    if (!scheme.isNullOrEmpty()) {
                                        // Only https links are opened when universal links are required
                                        if (universalLinksOnly == true && uri.scheme != "https") {
                                            DeeplinkExecutionResult.FAILURE
                                        } else {
                                            context.startActivity(DeeplinkExecutor.buildViewIntent(uri))
                                            DeeplinkExecutionResult.SUCCESS
                                        }
                                    } else {
                                        DeeplinkExecutionResult.FAILURE
                                    }
                                }
                            } catch (e: ActivityNotFoundException) {
                                DeeplinkExecutionResult.NO_APP_FOUND
                            } catch (e: Exception) {
                                DeeplinkExecutionResult.FAILURE
                            }
                            // NO_APP_FOUND and FAILURE both dispatch onFail, so the dispatched
                            // target cannot tell them apart.
                            when (executionResult) {
                                DeeplinkExecutionResult.SUCCESS ->
                                    onSuccess?.let { dispatcher.dispatch(it) }

                                DeeplinkExecutionResult.FAILURE, DeeplinkExecutionResult.NO_APP_FOUND ->
                                    onFail?.let { dispatcher.dispatch(it) }
                            }
                        }
                    }.let { }
                }
            }
            else -> return
        }
    }
}
