/*
 * Implements a one-argument function whose behaviour is fixed by the constructor's `kind`, so
 * every call on one instance takes the same branch. `invoke` casts its argument to the type that
 * branch expects. Depending on the branch, it then clears a flag, reads a value, wraps the
 * argument in a view model, returns a shared instance, or forwards the argument to a static
 * helper. An argument of the wrong type throws ClassCastException at the cast, before any side
 * effect happens.
 */
package api.quickpay

/**
 * Single-argument function whose behaviour is selected by [kind].
 */
class LambdaDispatcher(
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Any `kind` outside 0 to 28, including negatives, reaches the else branch and must be given a
     * Uri.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kinds 0, 12, 17 and 20 share this body: they set `enabled` to false on the
                // passed flags object and return Unit.
                val flags = p1 as app.flow.RequestFlags
                flags.enabled = false
                Unit
            }
            1 -> {
                // Kinds 1 through 5 are identical and return the mask's `value` unchanged.
                val prefix = p1 as card.events.PrefixMask
                prefix.value
            }
            2 -> {
                val prefix = p1 as card.events.PrefixMask
                prefix.value
            }
            3 -> {
                val prefix = p1 as card.events.PrefixMask
                prefix.value
            }
            4 -> {
                val prefix = p1 as card.events.PrefixMask
                prefix.value
            }
            5 -> {
                val prefix = p1 as card.events.PrefixMask
                prefix.value
            }
            6 -> {
                // Builds a new view model on each call, so callers get a distinct instance every
                // time.
                val dependencies = p1 as api.quickpay.payment.PaymentDependencies
                app.payment.viewmodel.PaymentDependencyViewModel(dependencies)
            }
            7 -> {
                // Kinds 7 to 10 use the argument only for its type check and return a shared
                // instance.
                val request = p1 as api.quickpay.actions.ActionRequest
                webview.action.DismissAction.instance
            }
            8 -> {
                val request = p1 as api.quickpay.actions.ActionRequest
                webview.action.FlexScreenDefaults.instance
            }
            9 -> {
                val request = p1 as api.quickpay.actions.ActionRequest
                webview.action.RefreshAction.instance
            }
            10 -> {
                val request = p1 as api.quickpay.actions.ActionRequest
                webview.action.EventSource.instance
            }
            11 -> {
                val json = p1 as vp.h_2
                json.b = false
                Unit
            }
            12 -> {
                val flags = p1 as app.flow.RequestFlags
                flags.enabled = false
                Unit
            }
            // Kinds 13 to 16 always yield null, but a non-Result argument still fails the cast.
            13 -> {
                val result = p1 as results.Result
                null
            }
            14 -> {
                val result = p1 as results.Result
                null
            }
            15 -> {
                val result = p1 as results.Result
                null
            }
            16 -> {
                val result = p1 as results.Result
                null
            }
            17 -> {
                val flags = p1 as app.flow.RequestFlags
                flags.enabled = false
                Unit
            }
            18 -> flex.engine.tracker.internal.SafeCompositeDocumentTracker.`$r8$lambda$MpTqG094O58VQHJCa76kGMKdb7k`(
                p1 as flex.engine.tracker.DocumentTracker,
            )
            // The argument is never cast or read, so any value, including null, gives the same
            // result.
            19 -> defaults.EmptyResult.instance
            20 -> {
                val flags = p1 as app.flow.RequestFlags
                flags.enabled = false
                Unit
            }
            21 -> {
                val creator = p1 as fullscreen.FullscreenCreator
                // Returns an iterator over the creator rather than the creator itself.
                creator.iterator()
            }
            // Identity: returns the argument as given.
            22 -> p1
            // Returns a Boolean, for example true for null and false for an empty string.
            23 -> p1 == null
            24 -> {
                val url = p1 as android.net.Uri
                com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action.DivExpressionResolverImpl.`$r8$lambda$ZEaqA4oWvcKHZG0kBHj29V2iCWU`(
                    url,
                )
            }
            25 -> {
                // The nullable cast lets null through to the helper.
                val token = p1 as String?
                com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action.DivExpressionResolverImpl.`$r8$lambda$k_MExb5ANiG9cWLdudw5QBpkPtY`(
                    token,
                )
            }
            26 -> {
                // A null Int passes the cast, the same as in kind 25.
                val maxLines = p1 as Int?
                com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action.DivExpressionResolverImpl.`$r8$lambda$vU9eMEHxYe50mL_mXURtHcPkJTo`(
                    maxLines,
                )
            }
            27 -> {
                // The cast is non-nullable, so a null argument fails here.
                val rawValue = p1 as String
                com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.expression.BduiExpressionResolverImpl.`$r8$lambda$_b1yov_I56shUsQA0vIvIsJ2qAo`(
                    rawValue,
                )
            }
            28 -> {
                // No cast is done, so any value, null included, is handed to the helper.
                val rawValue = p1
                com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.expression.BduiExpressionResolverImpl.`$r8$lambda$3AaL_l88dOmRAoItOGffbLmwl_U`(
                    rawValue,
                )
            }
            else -> {
                val url = p1 as android.net.Uri
                com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.expression.BduiExpressionResolverImpl.`$r8$lambda$W0igWhv7GxVEj5jpSDgkacoLwXg`(
                    url,
                )
            }
        }
    }
}
