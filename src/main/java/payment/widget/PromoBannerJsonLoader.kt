/*
 * Resolves promo banner JSON for one component. Each resolve call logs the component id, placement
 * and size, then requests the banner from the repository with those same values. The result is
 * returned unchanged. On failure with logging enabled, it also logs the component id and the error
 * message.
 */
package payment.widget

import app.callback.Resolver
import logging.Logger2
import org.json.JSONObject
import app.widget3.PromoBannerLoader
import app.payment.ui.BannerSize
import java.util.ArrayList

class PromoBannerJsonLoader(
    val componentId: String,
    val logger: Logger2,
    val placement: String?,
    val promoBannerRepository: PromoBannerLoader,
    val size: BannerSize,
) : Resolver {
    override suspend fun resolve(): Result<JSONObject> {
        logger.log(
            "PromoBannerJsonLoader.loadJson",
            "component_id" to componentId,
            "placement" to placement,
            "size" to size,
        )
        val result = promoBannerRepository.requestPromoBanner(componentId, placement, size)
        val error = result.exceptionOrNull()
        // The error fields are built only when a failure occurred and the logger is enabled, so
        // successful or unlogged calls never build the list.
        if (error != null && logger.isEnabled()) {
            val fields = ArrayList<Pair<String, Any?>>()
            fields.add("component_id" to componentId)
            fields.add("error" to error.message)
            logger.logError(fields, "PromoBannerJsonLoader.loadJson: failed")
        }
        return result
    }
}
