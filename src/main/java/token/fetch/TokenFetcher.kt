/*
 * Fetches a token through EmptyApi. buildParams ignores its Unit input and builds a fresh
 * TokenRequest, call executes it expecting a TokenResponse, and mapResponse turns that response
 * into a TokenResult.
 */
package token.fetch

import adapter.ApiAdapterBase
import domain.TokenResult
import model.TokenResponse
import query.TokenRequest
import remote.EmptyApi

public class TokenFetcher(
    private val api: EmptyApi
) : ApiAdapterBase<Unit, TokenResult, TokenRequest, TokenResponse>() {

    override fun buildParams(params: Unit): TokenRequest = TokenRequest()

    override suspend fun call(params: TokenRequest): Result<TokenResponse> =
        api.execute(params, TokenResponse::class)

    override fun mapResponse(response: TokenResponse): TokenResult {
        val enabled = response.data.enabled
        return TokenResult()
    }
}
