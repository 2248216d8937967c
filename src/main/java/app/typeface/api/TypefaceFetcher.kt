package app.typeface.api

import app.auth2.DpopRequestParams
import app.auth2.RequestData
import app.network.Api
import app.network.adapter.ApiAdapterBase
import app.network.client.ApiClient
import auth.session.serialization.ResponseWrapper

class TypefaceFetcher(
    val api: Api
) : ApiAdapterBase<DpopRequestParams, RequestData, ResponseWrapper, TypeInfo>(8) {
    /**
     * dpop is stored as deviceHash and merchantId as deviceId.
     */
    override fun mapParams(params: DpopRequestParams): RequestData {
        return RequestData(
            deviceHash = params.dpop,
            deviceId = params.merchantId
        )
    }

    override suspend fun fetch(params: RequestData): Result<ResponseWrapper> {
        // Throws ClassCastException, outside the Result, if api is not an ApiClient.
        return (api as ApiClient).call(params, ResponseWrapper::class)
    }

    override fun mapResponse(response: ResponseWrapper): TypeInfo {
        return response.data
    }
}
