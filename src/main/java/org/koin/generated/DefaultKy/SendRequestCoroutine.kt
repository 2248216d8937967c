/*
 * Posts one ProfileResponse as a JSON body to the URL in the owner's network settings, using the
 * OkHttp client held by the settings' lazy provider. Null input or a blank payload returns before
 * any request is built.
 */
package org.koin.generated.DefaultKy

import android.util.Log

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class SendRequestCoroutine(val owner: ClickstreamApi) : suspend (ProfileResponse?) -> Unit {
    override suspend fun invoke(feedList: ProfileResponse?) {
        var responseCode = -1
        val batch = feedList ?: return
        val jsonPayload = GsonParserKt.serialize(batch, ProfileResponse::class) ?: ""

        if (jsonPayload.isBlank()) return
        val settings = owner.settingsNetwork
        val networkClient = settings.networkClient
        val url = settings.settings.url
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("POST", jsonPayload.toRequestBody("application/json".toMediaType()))
        val request = requestBuilder.build()
        try {
            // execute blocks the current thread until the response arrives; the cast assumes the
            // lazy value is a NetworkClient.
            val httpResult = (networkClient.okHttpClientProvider.lazyClient.value as NetworkClient).client.newCall(request).execute()
            // use closes the response even if reading throws; only the status code is kept.
            responseCode = httpResult.use {
                it.code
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
