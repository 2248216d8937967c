package app.widget3

import app.evsanix.EvsaNixVersionProvider
import app.suspend.second.PromoBannerRequester
import app.widget.PromoBannerSize
import quickpay.promobanner.GetPromoBannerRequestDto
import quickpay.promobanner.PromoBannerRequestSize

class PromoBannerLoader(
    private val evsaNixVersionProvider: EvsaNixVersionProvider,
    private val promoBannerRequester: PromoBannerRequester,
) {

    suspend fun requestPromoBanner(
        slotId: String,
        action: String,
        size: PromoBannerSize,
    ): Result<PromoBannerData> {
        // This when is used as an expression with no else, so adding a PromoBannerSize constant
        // breaks compilation until it is mapped here.
        val requestSize = when (size) {
            PromoBannerSize.SLIM -> PromoBannerRequestSize.SLIM
            PromoBannerSize.LARGE -> PromoBannerRequestSize.LARGE
            PromoBannerSize.HERO -> PromoBannerRequestSize.HERO
        }

        // The EvsaNix version name is read on every call, not cached at construction.
        return promoBannerRequester.request(
            request = GetPromoBannerRequestDto(
                slotId = slotId,
                version = evsaNixVersionProvider.versionName,
                action = action,
                size = requestSize
            ),
        )
    }
}
