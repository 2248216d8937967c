package org.koin.generated.DefaultKy

import okhttp3.OkHttpClient.Builder as v_2
import okhttp3.OkHttpClient as w_2

public class OkHttpClients(okHttpLambdaProvider: CoroutineScopes) {

    /**
     * Each client gets a fresh v_2(), built; only the configure call differs between the two.
     */
    public val client: w_2 = v_2().apply { 
            // okHttpConfigurations.value is read during construction, once for each client.
            val okHttpConfigurations: OkHttpConfigurations = okHttpLambdaProvider.lazyClient.value as OkHttpConfigurations
            okHttpConfigurations.configureClient(this)
        }.build()


    public val streamingClient: w_2 = v_2().apply { 
            val okHttpConfigurations: OkHttpConfigurations = okHttpLambdaProvider.lazyClient.value as OkHttpConfigurations
            okHttpConfigurations.configureStreaming(this)
        }.build()
}
