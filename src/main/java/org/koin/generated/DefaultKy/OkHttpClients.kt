package org.koin.generated.DefaultKy

import yp.v_2
import yp.w_2

public class OkHttpClients(okHttpLambdaProvider: CoroutineScopes) {

    /**
     * Each client gets a fresh v_2(); only the configure call differs between the two.
     */
    public val client: w_2 = w_2(
        v_2().apply { 
            // okHttpConfigurations.value is read during construction, once for each client.
            val okHttpConfigurations: OkHttpConfigurations = okHttpLambdaProvider.okHttpConfigurations.value
            okHttpConfigurations.configureClient(this)
        }
    )


    public val streamingClient: w_2 = w_2(
        v_2().apply { 
            val okHttpConfigurations: OkHttpConfigurations = okHttpLambdaProvider.okHttpConfigurations.value
            okHttpConfigurations.configureStreaming(this)
        }
    )
}
