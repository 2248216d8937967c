/*
 * Builds a GetSynoLiaRequest from a DTO and the current activation state. It sends the request
 * through the API, expecting a ModuleConfig, and turns that config's payload into a JSONObject.
 */
package app.activation

import app.integration.ApiAdapterBase

import app.network.EmptyApi

import app.synolia.GetSynoLiaRequest
import app.synolia.GetSynoLiaRequestDto

import model.config.ModuleConfig

import org.json.JSONObject

import sdk.quickpay.QuickPayActivationManager

internal class ActivationRequestAdapter(
    private val activationStateRepository: QuickPayActivationManager,
    private val api: EmptyApi
) : ApiAdapterBase<GetSynoLiaRequestDto, GetSynoLiaRequest, ModuleConfig, JSONObject>() {

    /**
     * The activation state's current value is read each time this runs, so a request carries the
     * state as it was when the request was built.
     */
    override fun createRequest(params: GetSynoLiaRequestDto): GetSynoLiaRequest {
        return GetSynoLiaRequest(
            params.componentId,
            params.evsaNixVersion,
            params.placement,
            activationStateRepository.state.value
        )
    }

    override suspend fun execute(request: GetSynoLiaRequest): Result<ModuleConfig> {
        val result = sendRequest(request)
        return result
    }

    /**
     * The payload is converted through its string form; if that text is not a JSON object, the
     * JSONObject constructor throws JSONException.
     */
    override fun mapResponse(response: ModuleConfig): JSONObject {
        val result = response.payload.toString()
        return JSONObject(result)
    }

    private suspend fun sendRequest(request: GetSynoLiaRequest): Result<ModuleConfig> {
        return api.request(request, ModuleConfig::class)
    }
}
