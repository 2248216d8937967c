/*
 * Fetches a token. A string parameter is wrapped in a TokenRequest, executed through ApiClient,
 * and only the token field of the response is returned.
 */
package apirequest

import apiadapter.ApiRequestAdapterBase
import network.ApiClient
import tokenapi.Api
import tokenrequest.TokenRequest
import personalization.token.serialization.TokenResponse
import kotlin.reflect.typeOf

/**
 * Адаптер для трансформации ответа из API в DTO.
 *
 * @param api Слой API.
 */
internal class ApiRequestAdapter(private val api: Api) :
    ApiRequestAdapterBase<TokenResponse, TokenRequest, String>(8) {

    override fun createRequest(params: String): TokenRequest {
        return TokenRequest(params)
    }

    override suspend fun sendRequest(request: TokenRequest): Result<TokenResponse> {
        // A non-ApiClient api makes this cast throw rather than yield a failed Result.
        return (api as ApiClient).execute(request, typeOf<TokenResponse>())
    }

    override fun mapResponse(response: TokenResponse): String {
        return response.token
    }
}
