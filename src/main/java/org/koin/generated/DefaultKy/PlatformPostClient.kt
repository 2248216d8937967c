/*
 * Sends a POST to the given path with the fixed JSON body {"platform":"android"}, passing
 * PlatformPostResponse::class as the response type.
 */
package org.koin.generated.DefaultKy

class PlatformPostClient(
    @JvmField val commonConnector: CoroutineScopes
) : PlatformPostApi {

    suspend fun postRequest(path: String, cookie: String?): Any? {
        val client = commonConnector.lazyClient.value as ApiRequestSender
        return client.sendRequest(
            PlatformPostResponse::class,
            null,
            path,
            HttpMethod.POST,
            {
                // The cookie header, bid=<cookie>, is added only when cookie is non-null;
                // otherwise the request is sent without it.
                if (cookie != null) {
                    it.addHeader("cookie", "bid=$cookie")
                }
            },
            """{"platform":"android"}"""
        )
    }
}
