package app.widget3

import app.evsanix.EvsaNixVersionProvider
import app.suspend.second.PromoBannerRequester
import app.payment.ui.BannerSize
import org.json.JSONObject

class PromoBannerLoader(
    private val evsaNixVersionProvider: EvsaNixVersionProvider,
    private val promoBannerRequester: PromoBannerRequester,
) {

    suspend fun requestPromoBanner(
        slotId: String,
        action: String?,
        size: BannerSize,
    ): Result<JSONObject> {
        // The EvsaNix version name is read on every call, not cached at construction.
        return promoBannerRequester.request(slotId, evsaNixVersionProvider.versionName, action, size)
    }
}
