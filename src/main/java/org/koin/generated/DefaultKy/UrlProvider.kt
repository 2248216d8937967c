/*
 * Provides URLs, hosts and the cookie manager lazily, each computed on first access and cached.
 * The three URL properties parse a decoded string and pass it through urlFetcher to keep only its
 * origin. apiUrl decodes four strings into a list. devUrl yields the WebView CookieManager
 * singleton. stageUrl launches CookieClearingCoroutine on the default scope each time it is
 * called.
 */
package org.koin.generated.DefaultKy

import android.net.Uri
import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.Lazy

class UrlProvider(
    generalRamStorage: CoroutineScopes,
    configInteractor: CoroutineScopes,
    coroutineScopes: CoroutineScopes
) {
    val generalRamStorage: CoroutineScopes = generalRamStorage
    val configInteractor: CoroutineScopes = configInteractor
    val coroutineScopes: CoroutineScopes = coroutineScopes
    val urlFetcher: (Uri) -> String = { uri -> toOrigin(uri) }
    /**
     * Default lazy is synchronized, so the decode and parse run once even under concurrent first
     * reads.
     */
    val urlResolver: Lazy<String> = lazy { getPrimaryUrl(this) }
    val prodUrl: Lazy<String> = lazy { getSecondaryUrl(this) }
    val testUrl: Lazy<String> = lazy { getTertiaryUrl(this) }
    val devUrl: Lazy<CookieManager> = lazy { getCookieManager() }
    val apiUrl: Lazy<List<String>> = lazy { getAllowedHosts() }
    /**
     * Not lazy: every stageUrl() call starts a new coroutine.
     */
    val stageUrl: () -> Unit = { launchCookieSync(this) }

    companion object {
        @JvmStatic
        fun getPrimaryUrl(provider: UrlProvider): String {
            val uri = Uri.parse(DecodeCodec.decodeCached("6148523063484d364c7939705a4331705a6e517563324a6c636935796453383d"))
            return provider.urlFetcher(uri)
        }

        /** Reduces a URI to its "scheme://host" origin. */
        @JvmStatic
        fun toOrigin(uri: Uri): String = uri.scheme + "://" + uri.host

        @JvmStatic
        fun getSecondaryUrl(provider: UrlProvider): String {
            val uri = Uri.parse(DecodeCodec.decodeCached("6148523063484d364c7939705a43357a596d56794c6e4a314c773d3d"))
            return provider.urlFetcher(uri)
        }

        @JvmStatic
        fun getTertiaryUrl(provider: UrlProvider): String {
            val uri = Uri.parse(DecodeCodec.decodeCached("6148523063484d364c7939705a43317763326b7563324a6c636935796453383d"))
            return provider.urlFetcher(uri)
        }

        @JvmStatic
        fun getAllowedHosts(): List<String> {
            // All four strings are decoded together on first apiUrl access, and the list keeps
            // this order.
            return listOf(
                DecodeCodec.decodeCached("6157526664584e6c63673d3d"),
                DecodeCodec.decodeCached("6157526664584e6c636a493d"),
                DecodeCodec.decodeCached("63326c6b5833567a5a58493d"),
                DecodeCodec.decodeCached("544574665530565455306c5054673d3d")
            )
        }

        @JvmStatic
        fun getCookieManager(): CookieManager = CookieManager.getInstance()

        @JvmStatic
        fun launchCookieSync(provider: UrlProvider) {
            ((provider.coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope).launch {
                // Receives the provider and the launch scope; stageUrl returns before this runs.
                CookieClearingCoroutine(provider).invoke(this)
            }
        }
    }
}
