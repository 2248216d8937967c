/*
 * Fetches the login URL: for a Unit parameter it builds an empty LoginUrlRequest, sends it through
 * ApiClient.execute typed as LoginUrlResponse, and maps the response to its loginUrl string,
 * filling in the three steps ApiAdapterBase declares.
 */
package app.network.poll

import adapter.ApiAdapterBase
import api.ApiClient
import provider.LoginUrlProvider
import request.LoginUrlRequest
import response.LoginUrlResponse

class LoginUrlFetcher(
    @JvmField val api: ApiClient,
    @JvmField val loginUrlProvider: LoginUrlProvider
) : ApiAdapterBase<Unit, LoginUrlRequest, LoginUrlResponse, String>(8) {

    override fun createRequest(params: Unit): LoginUrlRequest = LoginUrlRequest()

    override suspend fun execute(request: LoginUrlRequest): Result<LoginUrlResponse> =
        api.execute(request, LoginUrlResponse::class)

    override fun mapResponse(response: LoginUrlResponse): String = response.loginUrl
}
