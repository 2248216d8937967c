package sid.sdk.core.auth.init

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.koin.generated.DefaultKy.App2AppLauncher
import org.koin.generated.DefaultKy.AuthFacade
import org.koin.generated.DefaultKy.AuthSession2
import org.koin.generated.DefaultKy.AuthSessionHolder
import org.koin.generated.DefaultKy.SidLoginCore
import org.koin.generated.DefaultKy.SidSdkInitializer
import org.koin.generated.DefaultKy.UrlProvider
import sid.sdk.core.auth.model.SIDResultModel
import sid.sdk.core.global.models.StandName

/**
 * The SDK's sign-in entry: builds the authorization request, opens it through the login core and
 * reads the redirect the ID provider sends back.
 */
object SIDLogin {
    /** Where a custom-tab login redirects to, when the caller gave one to createLoginUri. */
    private var customTabRedirectUri: String? = null

    private val generalRamStorage get() = SidSdkInitializer.getSdkService(AuthSessionHolder::class) as AuthSession2
    private val loginCore get() = SidSdkInitializer.getSdkService(SidLoginCore::class)

    fun setStand(stand: StandName) {
        generalRamStorage.setStand(stand)
    }

    fun setUserID(userID: String) {
        generalRamStorage.setPartnerId(userID)
    }

    /**
     * The authorization request as query parameters; the login core puts the provider's scheme,
     * host and path in front of it. Blank optional values are left out.
     */
    fun createLoginUri(
        scope: String,
        state: String,
        nonce: String,
        redirectUri: String,
        customTabRedirectUri: String? = null,
        codeChallenge: String? = null,
        codeChallengeMethod: String? = null,
        loginHint: String? = null,
    ): Uri {
        this.customTabRedirectUri = customTabRedirectUri?.takeIf { it.isNotBlank() }
        val builder = Uri.Builder()
            .appendQueryParameter("client_id", generalRamStorage.clientId)
            .appendQueryParameter("scope", scope)
            .appendQueryParameter("state", state)
            .appendQueryParameter("nonce", nonce)
            .appendQueryParameter("redirect_uri", redirectUri)
        if (!codeChallenge.isNullOrBlank()) builder.appendQueryParameter("code_challenge", codeChallenge)
        if (!codeChallengeMethod.isNullOrBlank()) builder.appendQueryParameter("code_challenge_method", codeChallengeMethod)
        if (!loginHint.isNullOrBlank()) builder.appendQueryParameter("login_hint", loginHint)
        return builder.build()
    }

    /**
     * Opens the login in the ID provider's app, falling back to the web flow the core picks; when the
     * config turns the app2app sheet on, the sheet asks first (null: it is shown).
     */
    fun loginWithID(activity: FragmentActivity, uri: Uri): Boolean? {
        return SidSdkInitializer.getSdkService(App2AppLauncher::class).handleDeepLink(activity, uri)
    }

    /** Opens the login directly, redirecting to the custom-tab redirect uri when one was given. */
    fun loginWithIDToCustomTab(activity: Activity?, uri: Uri): Boolean {
        val redirect = customTabRedirectUri ?: return loginCore.dispatchCustomTab(uri)
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            val value = if (name == "redirect_uri") redirect else uri.getQueryParameter(name)
            builder.appendQueryParameter(name, value)
        }
        return loginCore.dispatchCustomTab(builder.build())
    }

    /**
     * The result of the redirect, as the SDK's auth facade reads it (AuthCallbackHandler).
     */
    fun getIDAuthResult(intent: Intent): SIDResultModel {
        val uri = intent.data ?: return SIDResultModel(false, null, null, null, "invalid_request", "no redirect data")
        return SidSdkInitializer.getSdkService(AuthFacade::class).processUri(uri)
    }

    /** True when the web view's redirect carries an authorization code and no error. */
    fun isSuccessResultWebView(uri: Uri): Boolean =
        uri.getQueryParameter("error") == null && uri.getQueryParameter("code") != null

    /** Ends the provider's web session in this app, so the next login starts anew. */
    fun logout() {
        SidSdkInitializer.getSdkService(UrlProvider::class).stageUrl()
    }
}
