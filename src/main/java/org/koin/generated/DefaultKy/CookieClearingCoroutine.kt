/*
 * Clears the cookie store held by devUrl for the current stand's URL, but keeps most cookies by
 * writing them back. It is a suspend function that takes a CoroutineScope. First it waits for
 * configuration loading and stops if the config turns clearing off. Next it picks the URL from the
 * session's stand name and reads that URL's cookie string. It then drops the names listed in
 * apiUrl, removes every cookie, and restores the rest in the removal callback.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import sid.sdk.core.global.models.StandName

class CookieClearingCoroutine(private val owner: UrlProvider) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A fixed 16 ms pause comes before configuration is read.
        delay(16L)
        // Waits until the configuration has been loaded before reading its flags
        ((owner.configInteractor.lazyClient.value as ConfigManager).configRamStorage.lazyClient.value as ConfigRamCore).loadJob?.join()
        if (!(owner.configInteractor.lazyClient.value as ConfigManager).getConfig().isClearCookies) {
            Logger2.info(
                tag = "SID-CookiesFeaturesImpl",
                message = "Очистка кук отключена"
            )
            return
        }
        Logger2.info(
            tag = "SID-CookiesFeaturesImpl",
            message = "Очистка кук запущена"
        )
        // This is a when expression, so every StandName must map to a URL. PROM uses prodUrl,
        // LOCAL and the IFT stands use testUrl, and the PSI stands use urlResolver.
        val url = when ((owner.generalRamStorage.lazyClient.value as AuthSession2).standName) {
            StandName.PROM -> owner.prodUrl.value
            StandName.LOCAL, StandName.CLOUD_IFT, StandName.ESA_IFT -> owner.testUrl.value
            StandName.CLOUD_PSI, StandName.ESA_PSI -> owner.urlResolver.value
        }

        // A null cookie string ends the run here, before anything is removed.
        val cookieStr = owner.devUrl.value.getCookie(url) ?: run {
            Logger2.info(
                tag = "SID-CookiesFeaturesImpl",
                message = "Очистка кук отменена, их не обнаружено"
            )
            return
        }
        // Example: "a=1; b=x=y; c" parses to a→1, b→x=y and c→"". A repeated name keeps its last
        // value. Names found in apiUrl are filtered out, and the rest are rebuilt as name=value
        // strings.
        val cookies = mutableMapOf<String, String>().apply {
            cookieStr.split("; ").forEach {
                put(it.substringBefore('='), it.substringAfter('=', ""))
            }
        }.filterKeys { it !in owner.apiUrl.value }.map { "${it.key}=${it.value}" }

        // The kept cookies are written back only inside the removal callback, so they cannot be
        // wiped by the removal itself.
        owner.devUrl.value.removeAllCookies { restoreCookies(cookies, owner, url, it) }
    }

    /**
     * Sets each kept cookie on the same URL that was read, logs the count, then calls flush on the
     * store.
     */
    private fun restoreCookies(
        cookies: List<String>,
        owner: UrlProvider,
        url: String,
        success: Boolean?
    ) {
        Logger2.info(tag = "SID-CookiesFeaturesImpl", message = "Очистка кук завершена")
        for (cookie in cookies) {
            owner.devUrl.value.setCookie(url, cookie)
        }
        Logger2.info(tag = "SID-CookiesFeaturesImpl", message = "Восстановление кук - ${cookies.size}")
        owner.devUrl.value.flush()
        Logger2.info(tag = "SID-CookiesFeaturesImpl", message = "Восстановление кук завершено")
    }
}
