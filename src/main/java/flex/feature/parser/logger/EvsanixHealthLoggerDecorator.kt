/*
 * Wraps a parsing error logger: each error is first sent to the health facade with the request id,
 * plus the template id for template errors, then passed to the wrapped logger.
 */
package flex.feature.parser.logger

import com.yandex.div.json.ParsingErrorLogger
import flex.extension.evsanix.logger.EvsanixParseHealthFacade

internal class EvsanixHealthLoggerDecorator(
    private val healthFacade: EvsanixParseHealthFacade,
    private val requestId: String,
    private val logger: ParsingErrorLogger
) : ParsingErrorLogger {

    override fun logError(e: Exception) {
        healthFacade.sendEvsaNixParseError(e, requestId)
        logger.logError(e)
    }

    override fun logTemplateError(e: Exception, templateId: String) {
        healthFacade.sendEvsaNixTemplateParseError(e, requestId, templateId)
        logger.logTemplateError(e, templateId)
    }
}
