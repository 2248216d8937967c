/*
 * Adds the DivKit types to the document parser: it registers serializers for div data and div
 * patches, so document fields marked contextual with these types are read by them.
 */
package flex.extension.evsanix

import app.view.bindings.ParsingHistogram
import com.yandex.div.core.DivKit
import flex.extension.evsanix.logger.EvsanixParseLoggerFactory
import flex.parser.document.DocumentParserExtension
import kotlinx.serialization.modules.SerializersModuleBuilder

/** Documents read div data (EquableDivData) and div patches (EquableDivPatchData) with their parsers, timed by [evsanix]'s histogram. */
class EvsanixDocumentParserExtension(
    private val evsanix: DivKit,
    private val evsanixParseLoggerFactory: EvsanixParseLoggerFactory?,
) : DocumentParserExtension {
    /**
     * Called with the document parser's serializers module while that module is being built.
     */
    override fun extendDocumentParser(registry: SerializersModuleBuilder) {
        // The histogram comes from the DivKit instance the extension was given.
        registry.contextual(EquableDivData::class, EquableDivDataParser(ParsingHistogram(evsanix), evsanixParseLoggerFactory))
        // Patches are built through a factory made from that same DivKit instance.
        registry.contextual(EquableDivPatchData::class, EquableDivPatchDataParser(EquableDivPatchDataFactory(evsanix), evsanixParseLoggerFactory))
    }
}
