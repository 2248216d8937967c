package org.koin.generated.DefaultKy

import android.util.Log

import O6.c8_2

import yp.b_2
import yp.z_2

class SendRequestCoroutine(val owner: ClickstreamOwner) : suspend (ProfileResponse?) -> Unit {
    override suspend fun invoke(feedList: ProfileResponse?) {
        var responseCode = -1
        // A null batch sends nothing.
        val batch = feedList ?: return
        val jsonPayload = GsonParserKt.serialize(batch, ProfileResponse::class) ?: ""

        // A blank or failed serialization skips the request entirely.
        if (jsonPayload.isBlank()) return
        val settings = owner.settingsNetwork
        val networkClient = settings.networkClient
        val url = settings.settings.url
        val requestBuilder = z_2()
        requestBuilder.g(url)
        requestBuilder.e("POST", b_2.c(jsonPayload, c8_2.d("application/json")))
        val request = requestBuilder.b()
        try {
            val httpResult = networkClient.okHttpClientProvider.lazyClient.value.client.a(request).f()
            // use closes the response even if reading throws; only d is kept.
            responseCode = httpResult.use {
                it.d
            }
        } catch (e: Exception) {
            Log.e(
                "NetworkClientImplCore",
                "Во время отправки произошла ошибка",
                e
            )
        }
    }
}
