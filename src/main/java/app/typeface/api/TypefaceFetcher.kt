/*
 * Adapter that turns DPoP request params into a session-generation request, sends it through the
 * API client and returns the decoded response as it is.
 */
package app.typeface.api

import app.auth2.DpopRequestParams
import app.integration.ApiAdapterBase
import app.network.ApiClient
import app.network.EmptyApi as Api
import app.payment.sessions.GenerateSessionsRequest as RequestData
import app.session.GenerateAuthSessionResponse as ResponseWrapper
import app.session.GenerateAuthSessionResponse as TypeInfo

class TypefaceFetcher(
    val api: Api
) : ApiAdapterBase<DpopRequestParams, RequestData, ResponseWrapper, TypeInfo>() {
    /**
     * The DPoP proof and the merchant id go into the session request as they are.
     */
    override fun createRequest(params: DpopRequestParams): RequestData {
        return RequestData(
            dpop = params.dpop,
            merchantId = params.merchantId
        )
    }

    override suspend fun execute(params: RequestData): Result<ResponseWrapper> {
        // The api is cast to ApiClient, so any other implementation throws ClassCastException
        // before a request is sent.
        return (api as ApiClient).request(params, ResponseWrapper::class)
    }

    /**
     * Response and result are the same class, so mapping passes it through.
     */
    override fun mapResponse(response: ResponseWrapper): TypeInfo {
        return response
    }
}
