/*
 * Registers two shared-data parsers on the builder in one call: one for templates and one for div
 * data.
 */
package flex.extension.evsanix.factoryUtils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.extension.evsanix.EvsanixDivDataSharedDataParser
import flex.extension.evsanix.EvsanixTemplatesSharedDataParser
import flex.extension.evsanix.logger.EvsanixParseHealthFacade
import flex.extension.evsanix.logger.EvsanixParseLoggerFactory
import flex.utils.kotlin.default

/**
 * With no arguments the flag is false and the dispatcher is Dispatchers.default(). A new logger
 * factory is built on each call, and its health facade is only read when that lazy value is first
 * used.
 */
public fun DocumentJsonProviderBuilder.addEvsanixSharedData(
    evsaNixLayoutList: Boolean = false,
    computationDispatcher: CoroutineDispatcher = Dispatchers.default()
) {
    // The templates parser always logs through EvsanixParseHealthFacade.LOG, lazily; the div-data
    // parser gets the layout-list flag and dispatcher.
    addSharedDataParser(
        EvsanixTemplatesSharedDataParser(
            EvsanixParseLoggerFactory(healthFacade = lazy { EvsanixParseHealthFacade.LOG })
        ),
        EvsanixDivDataSharedDataParser(evsaNixLayoutList, computationDispatcher)
    )
}
