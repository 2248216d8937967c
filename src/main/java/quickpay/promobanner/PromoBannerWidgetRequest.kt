package quickpay.promobanner

import app.auth.AuthHeaders
import app.flow.HttpMethod
import app.flow.Request2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class PromoBannerWidgetRequest(
    private val componentId: String,
    private val evsaNixVersion: String,
    private val placement: String?,
    private val size: String,
    private val quickPayActivated: Boolean,
) : Request2<BaseBackendResponse<BannerDto, ProgressDto>>({
    /**
     * The response wrapper takes the banner and progress payload serializers as its two type
     * parameters.
     */
    BaseBackendResponse.serializer(BannerDto.serializer(), ProgressDto.serializer())
}) {

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "pay/v1/public/widgets/quickpay/promo-banner"

    override val baseUrl: String
        get() = "get_promo_banner_widget"

    // The body carries size and component_id always, and placement only when non-null; the evsanix
    // version goes in a header instead.
    override fun createBody(): JsonObject = buildJsonObject {
        put("size", size)
        put("component_id", componentId)
        placement?.let { put("placement", it) }
    }

    // quickPayActivated is sent as the text "true" or "false".
    override val headers: Map<String, String>
        get() = mapOf(
            AuthHeaders.EvsanixVersion.headerName() to evsaNixVersion,
            AuthHeaders.QuickPayActivated.headerName() to quickPayActivated.toString()
        )
}
