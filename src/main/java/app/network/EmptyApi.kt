package app.network

import kotlin.reflect.KClass

/**
 * The pay API: sends a request (an app.network.Request or an app.flow.Request2) and decodes the
 * reply into [type]; a reply that is not 2xx fails with network.TokenInfo.
 */
interface EmptyApi {
    suspend fun <T : Any> request(request: Any, type: KClass<T>): Result<T>
}
