/*
 * Builds parse-error loggers that wrap the original logger in a health decorator reporting to the
 * facade, tagged with a request id taken from the metadata passed to build.
 */
package flex.extension.evsanix.logger

import com.yandex.div.json.ParsingErrorLogger

import flex.feature.parser.logger.EvsanixHealthLoggerDecorator

/**
 * Фабрика логгера для парсинга дивкита
 */
public class EvsanixParseLoggerFactory(
    private val healthFacade: Lazy<EvsanixParseHealthFacade>
) {
    public fun build(
        originalEvsanixLogger: ParsingErrorLogger,
        vararg metas: EvsaNixParseMedatada,
    ): ParsingErrorLogger {
        // Deferred so that the metadata scan, facade lookup and decorator creation happen only
        // once an error is logged; EvsanixParseLazyFacade is what reads this value.
        val logger = lazy {
            // The first NetworkEvsaNixMetadata wins; with none, requestId is empty.
            val requestId = metas.asSequence().filterIsInstance<NetworkEvsaNixMetadata>().firstOrNull()?.requestId.orEmpty()

            EvsanixHealthLoggerDecorator(
                healthFacade.value,
                requestId,
                originalEvsanixLogger
            )
        }

        return EvsanixParseLazyFacade(logger)
    }
}
