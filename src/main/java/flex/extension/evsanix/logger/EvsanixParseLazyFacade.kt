/*
 * Forwards both ParsingErrorLogger calls to a lazily held logger, which is created on the first
 * logged error rather than at construction.
 */
package flex.extension.evsanix.logger

import com.yandex.div.json.ParsingErrorLogger

internal class EvsanixParseLazyFacade(
    private val logger: Lazy<ParsingErrorLogger>
) : ParsingErrorLogger {
    override fun logError(e: Exception) {
        logger.value.logError(e)
    }

    override fun logTemplateError(e: Exception, templateId: String) {
        logger.value.logTemplateError(e, templateId)
    }
}
