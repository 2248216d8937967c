package app.activation

import app.adapter.ApiAdapterBase

import app.emptyapi.EmptyApi

import app.synolia.GetSynoLiaRequest
import app.synolia.GetSynoLiaRequestDto

import model.config.ModuleConfig

import org.json.JSONObject

import sdk.quickpay.QuickPayActivationStateRepository

class ActivationRequestAdapter(
    private val activationStateRepository: QuickPayActivationStateRepository,
    private val api: EmptyApi
) : ApiAdapterBase<JSONObject>(8) {

    override fun createParams(params: Any): Any {
        // Throws ClassCastException unless params is a GetSynoLiaRequestDto.
        params as GetSynoLiaRequestDto
        // The activation flag is read when the request is built, not when it is sent.
        return GetSynoLiaRequest(
            params.merchantId,
            params.sessionId,
            params.source,
            activationStateRepository.isFeatureActive.value
        )
    }

    override suspend fun execute(request: Any): Result<Any> {
        val result = sendRequest(request as GetSynoLiaRequest)
        return result
    }

    override fun parseResponse(response: Any): JSONObject {
        // The payload goes through its string form. If that string is not a JSON object,
        // JSONObject throws.
        val result = (response as ModuleConfig).payload.toString()
        return JSONObject(result)
    }

    private suspend fun sendRequest(request: GetSynoLiaRequest): Result<ModuleConfig> {
        return api.request(request, ModuleConfig::class)
    }
}
