/*
 * Fetches the active payment method badge JSON as a Resolver. Each resolve call logs the current
 * badgeSize and asks the widget data loader for that size. When the request fails and the logger
 * is enabled, it logs the error message. The result, whether success or failure, is returned
 * unchanged.
 */
package payment.widget

import app.callback.Resolver
import logging.Logger2
import org.json.JSONObject
import app.widget3.WidgetDataLoader
import quickpay.BadgeSize
import java.util.ArrayList

class ActivePaymentMethodBadgeJsonLoader(
    val logger: Logger2,
    val quickPayActivePaymentMethodBadgeRepository: WidgetDataLoader,
) : Resolver {
    /**
     * This is mutable and is read on each resolve call, so set it before resolving to change the
     * requested size.
     */
    var badgeSize: BadgeSize = BadgeSize.MEDIUM

    override suspend fun resolve(): Result<JSONObject> {
        logger.log("ActivePaymentMethodBadgeJsonLoader.loadJson", "badge_size" to badgeSize)
        val result = quickPayActivePaymentMethodBadgeRepository.requestWidget(badgeSize)
        val error = result.exceptionOrNull()
        if (error != null && logger.isEnabled()) {
            val fields = ArrayList<Pair<String, Any?>>()
            fields.add("error" to error.message)
            logger.logError(fields, "ActivePaymentMethodBadgeJsonLoader.loadJson: failed")
        }
        return result
    }
}
