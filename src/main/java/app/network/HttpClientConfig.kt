/*
 * Immutable holder grouping the token, base-header and user-agent providers, the OkHttp client and
 * the request payload extenders.
 */
package app.network

import app.auth7.TokenProvider
import app.useragent.UserAgentProvider
import model.lookup.ValueMapProvider
import okhttp3.OkHttpClient

class HttpClientConfig(
    val authTokenProvider: TokenProvider,
    val baseHeadersProvider: ValueMapProvider,
    val okHttpClient: OkHttpClient,
    val requestPayloadExtenders: Set<@JvmSuppressWildcards RequestPayloadExtender<*>>,
    val userAgentProvider: UserAgentProvider,
)
