/*
 * Builds a widget request from a DTO plus the current activation state, sends it through the API
 * client, and parses the response template into a JSONObject. The three overrides are the steps
 * ApiRequestAdapterBase takes, with 8 passed to its constructor.
 */
package activation

import apiadapter.ApiRequestAdapterBase
import network.ApiClient
import widgetapi.EmptyApi
import app.widget.request.GetWidgetRequest
import app.widget.request.GetWidgetRequestDto
import sdk.quickpay.QuickPayActivationManager
import widget.serialization.WidgetResponse
import org.json.JSONObject
import kotlin.reflect.typeOf

/**
 * Адаптер для трансформации ответа из API в DTO.
 *
 * @param activationStateRepository Репозиторий состояния активации.
 * @param api Слой API.
 */
internal class ActivationApiAdapter(
    private val activationStateRepository: QuickPayActivationManager,
    private val api: EmptyApi,
) : ApiRequestAdapterBase<WidgetResponse, GetWidgetRequest, GetWidgetRequestDto>(8) {

    /**
     * hasConfig is read from the activation manager's state holder each time a request is built. A
     * null showActivePaymentMethod becomes false.
     */
    override fun createRequest(params: GetWidgetRequestDto): GetWidgetRequest {
        return GetWidgetRequest(
            evsaNixVersion = params.evsaNixVersion,
            hasConfig = activationStateRepository.stateHolder.state.value,
            includeActivePaymentMethod = params.showActivePaymentMethod == true,
        )
    }

    /**
     * If the supplied EmptyApi is not an ApiClient, this cast throws ClassCastException instead of
     * returning a failed Result.
     */
    override suspend fun sendRequest(request: GetWidgetRequest): Result<WidgetResponse> {
        return (api as ApiClient).execute(request, typeOf<WidgetResponse>())
    }

    /**
     * The template's string form is parsed, and JSONObject throws JSONException if that text is
     * not a JSON object.
     */
    override fun mapResponse(response: WidgetResponse): JSONObject {
        return JSONObject(response.template.toString())
    }
}
