package org.koin.generated.DefaultKy

import okhttp3.OkHttpClient

// The parts of the SDK's OkHttp request path (ApiRequestSender, ResponseCallback, OkHttpClients,
// PlatformPostClient) that those files name and no file defines, written from them.

/** The two methods ApiRequestSender sends with. */
enum class HttpMethod { GET, POST }

/** A request's address: its path on the ID provider's server, named by the config's setting. */
object EndpointConfig {
    fun buildUrl(path: String): String = (System.getProperty(LoadConfigUseCase.URL_SETTING) ?: "") + path
}

/** A parsed reply and its headers, as ResponseCallback resumes with it. */
class SuccessResult(@JvmField val data: Any, @JvmField val headers: Map<String, String>) : AbstractMarker()

/** How the SDK's clients are set up: requests log through the network logger, the streaming client through the analytics one. */
class OkHttpConfigurations(private val loggers: SidLoggers) {
    fun configureClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor(loggers.networkLogger)
    }

    fun configureStreaming(builder: OkHttpClient.Builder) {
        builder.addInterceptor(loggers.analyticLogger)
    }
}

/** The platform post's api (PlatformPostClient) and its reply, of which nothing is read. */
interface PlatformPostApi

class PlatformPostResponse
