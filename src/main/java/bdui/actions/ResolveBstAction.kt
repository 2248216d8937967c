/*
 * Resolves a BST for a bottom-sheet action through the authorization manager, using the auth type,
 * the delegate's current activity and the session's merchant id. The value goes to the success
 * callback; on failure the other callback is invoked. Both outcomes are logged with the key type.
 */
package bdui.actions

import androidx.fragment.app.FragmentActivity
import app.error2.AuthType
import app.quickpay2.QuickPayDelegate
import callbacks.Callback
import config.InitConfig

internal suspend fun resolveBst(
    actions: BottomSheetViewFinder,
    keyType: AuthType,
    onBstResolved: InitConfig,
    onBstResolveFailure: Callback
) {
    val delegate = actions.coordinatorProvider.get() as QuickPayDelegate
    // The activity is null when fragmentRef is null or its get() returns null, and the null is
    // passed on to the manager rather than ending the call.
    val activity = delegate.fragmentRef?.get() as FragmentActivity?
    val merchantId = actions.sessionHolder.merchantId
    val result = actions.authorizationManager.resolveBstForBduiAction(
        authType = keyType,
        activity = activity,
        merchantId = merchantId
    )
    result.onSuccess { bst ->
        actions.logger.debug("BduiActions.resolveBstForAction: resolved", Pair("keyType", keyType))
        onBstResolved(bst)
    }
    result.onFailure { throwable ->
        val logger = actions.logger
        if (logger.isEnabled()) {
            val params = ArrayList<Pair<String, Any?>>()
            params.add(Pair("keyType", keyType))
            params.add(Pair("error", throwable.message))
            logger.error(params, "BduiActions.resolveBstForAction: failed")
        }
        onBstResolveFailure()
    }
}
