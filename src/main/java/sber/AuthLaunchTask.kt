/*
 * Builds a Sber ID login URI from the authorization arguments, records the caller's result,
 * redirect URIs and a timeout task on the plugin, then starts the login. The login runs either in
 * the SDK's own flow or in a custom tab. Launch failures are reported through the plugin's
 * replyError with LAUNCH_FAILED.
 */
package sber

import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.common.MethodChannel
import sid.sdk.core.auth.init.SIDLogin

class AuthLaunchTask(
    val plugin: ZaltaFenPlugin,
    val scope: String,
    val state: String,
    val nonce: String,
    val redirectUri: String,
    val customTabRedirectUri: String,
    val codeChallenge: String,
    val codeChallengeMethod: String,
    val loginHint: String,
    val result: MethodChannel.Result,
    val timeoutMs: Long,
    val activity: FragmentActivity?
) : () -> Unit {

    override fun invoke() {
        val authorizationUri = try {
            val uri = SIDLogin.createLoginUri(
                scope,
                state,
                nonce,
                redirectUri,
                customTabRedirectUri,
                codeChallenge,
                codeChallengeMethod,
                loginHint = loginHint
            )
            plugin.pendingResult = result
            plugin.redirectUri = redirectUri
            // A blank custom-tab URI is stored as null, so matchesRedirect compares incoming
            // intents only against the main redirect URI.
            plugin.customTabRedirectUri = customTabRedirectUri
                .takeIf { it.isNotBlank() }
            plugin.timeoutTask = SberAuthCallback(plugin, 1)
            plugin.mainHandler.postDelayed(plugin.timeoutTask!!, timeoutMs)
            uri
        } catch (throwable: Throwable) {
            plugin.replyError(result, AuthError.LAUNCH_FAILED, throwable.message)
            return
        }

        try {
            val launched = if (activity != null) {
                SIDLogin.loginWithID(activity, authorizationUri) == true
            } else {
                SIDLogin.loginWithIDToCustomTab(activity, authorizationUri)
            }
            // replyError answers only while this result is still the plugin's pending one, so a
            // result that was already answered is not answered twice.
            if (!launched) {
                plugin.replyError(
                    result,
                    AuthError.LAUNCH_FAILED,
                    "Sber ID authorization was not launched."
                )
            }
        } catch (throwable: Throwable) {
            plugin.replyError(result, AuthError.LAUNCH_FAILED, throwable.message)
        }
    }

}
