/*
 * Rewrites an incoming Uri so it targets the OIDC web url from the config and adds auth query
 * parameters. Each dependency exposes a lazyClient whose value is cast to a concrete type
 * (ConfigManager or AuthSessionHolder), so a binding of any other type fails with
 * ClassCastException.
 */
package org.koin.generated.DefaultKy

import android.net.Uri
import sid.sdk.core.global.models.TypeAuthModel

class AuthUriBuilder(
    private val generalRamStorage: CoroutineScopes,
    private val authRamStorage: CoroutineScopes,
    val configInteractor: CoroutineScopes
) {
    // Replaces scheme, authority and path of the given uri with the configured auth url and adds the auth parameters.
    fun buildAuthUri(uri: Uri): Uri {
        val authUrl = Uri.parse((configInteractor.lazyClient.value as ConfigManager).getConfig().oidcWebUrl)
        val authUrlParsed = authUrl.buildUpon().build()

        val newUri = uri.buildUpon()
            .scheme(authUrlParsed.scheme)
            .encodedAuthority(authUrlParsed.authority)
            .encodedPath(authUrlParsed.path)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("auth_type", TypeAuthModel.APP_2_WEB.type)
            .appendQueryParameter("authApp", "626d39755a513d3d")
            .appendQueryParameter("channel", (generalRamStorage.lazyClient.value as AuthSessionHolder)
                                           .channel)
            .appendQueryParameter(
                "personalization",
                (generalRamStorage.lazyClient.value as AuthSessionHolder).isEnabled
                                           .toString()
            )
            .build()

        return newUri
    }
}
