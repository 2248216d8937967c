package app.widget3

import api.json.JsonApiRequest
import app.evsanix.EvsaNixVersionProvider
import app.widget.WidgetSize
import quickpay.ActivePaymentMethodBadgeRequest
import quickpay.BadgeSize

class WidgetDataLoader(
    private val evsaNixVersionProvider: EvsaNixVersionProvider,
    private val widgetRequester: JsonApiRequest,
) {

    suspend fun requestWidget(size: WidgetSize): Result<WidgetData> {
        val badgeSize = size.asBadgeSize()

        return widgetRequester.request(
            request = ActivePaymentMethodBadgeRequest(
                version = evsaNixVersionProvider.versionName,
                size = badgeSize,
            )
        )
    }

    /**
     * This when has no else branch, so a new WidgetSize constant will not compile until it gets a
     * BadgeSize mapping.
     */
    private fun WidgetSize.asBadgeSize(): BadgeSize {
        return when (this) {
            WidgetSize.SMALL -> BadgeSize.SMALL
            WidgetSize.MEDIUM -> BadgeSize.MEDIUM
        }
    }
}
