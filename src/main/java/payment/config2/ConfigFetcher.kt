/*
 * Builds a feature-flags request from its body, runs it through the API client as a
 * ConfigResponse, and maps that response into a PaymentKitConfig.
 */
package payment.config2

import app.integration.ApiAdapterBase as ApiAdapter
import com.yandex.fintechsdk.entities.config.payment.paymentkit.PaymentKitConfig
import app.network.EmptyApi as ConfigApiClient
import api.flags.FeatureFlagsBody
import api.flags.FeatureFlagsRequest
import responses.ConfigEntry
import responses.ConfigResponse

/**
 * Adapted [ApiAdapter] for [ConfigApiClient]
 */
class ConfigFetcher(
    private val api: ConfigApiClient
) : ApiAdapter<FeatureFlagsBody, FeatureFlagsRequest, ConfigResponse, PaymentKitConfig>() {
    override fun createRequest(params: FeatureFlagsBody): FeatureFlagsRequest =
        FeatureFlagsRequest(params.enabled)

    override suspend fun execute(request: FeatureFlagsRequest): Result<ConfigResponse> =
        api.request(request, ConfigResponse::class)

    /**
     * Entries go into a LinkedHashMap keyed by entry key, so first-appearance order is kept and a
     * duplicate key keeps its last value.
     */
    override fun mapResponse(response: ConfigResponse): PaymentKitConfig = PaymentKitConfig(
        response.version,

        response.sdkVersion,

        response.entries.associateByTo(
            destination = LinkedHashMap(),
            keySelector = ConfigEntry::key,
            valueTransform = ConfigEntry::value
        )
    )
}
