/*
 * Registers a document parser extension on the builder, built from the given DivKit instance and
 * an optional parse logger factory that defaults to null.
 */
package flex.extension.evsanix.factoryUtils

import com.yandex.div.core.DivKit

import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.extension.evsanix.EvsanixDocumentParserExtension
import flex.extension.evsanix.logger.EvsanixParseLoggerFactory

public fun DocumentJsonProviderBuilder.addEvsanixDocumentParser(
    evsanix: DivKit,
    evsanixParseLoggerFactory: EvsanixParseLoggerFactory? = null,
): Unit = addDocumentParserExtension(
    EvsanixDocumentParserExtension(
        evsanix,
        evsanixParseLoggerFactory,
    )
)
