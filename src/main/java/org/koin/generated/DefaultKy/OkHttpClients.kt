package org.koin.generated.DefaultKy

import okhttp3.OkHttpClient

public class OkHttpClients(okHttpLambdaProvider: CoroutineScopes) {

    /**
     * Each client gets a fresh OkHttpClient.Builder(), built; only the configure call differs between the two.
     */
    public val client: OkHttpClient = OkHttpClient.Builder().apply { 
            // okHttpConfigurations.value is read during construction, once for each client.
            val okHttpConfigurations: OkHttpConfigurations = okHttpLambdaProvider.lazyClient.value as OkHttpConfigurations
            okHttpConfigurations.configureClient(this)
        }.build()


    public val streamingClient: OkHttpClient = OkHttpClient.Builder().apply { 
            val okHttpConfigurations: OkHttpConfigurations = okHttpLambdaProvider.lazyClient.value as OkHttpConfigurations
            okHttpConfigurations.configureStreaming(this)
        }.build()
}
