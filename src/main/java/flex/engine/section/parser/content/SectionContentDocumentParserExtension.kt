/*
 * Plugs section content parsing into the document parser registry. When the registry is extended,
 * it builds a parser from the constructor's dependencies and registers it for the SectionContent
 * type.
 */
package flex.engine.section.parser.content

import flex.core.velocity.common.DecodingVelocityMonitoring
import flex.engine.section.model.SectionContent
import flex.health.ErrorReporter
import flex.parser.document.DocumentParserExtension
import gp.ComputationDispatcher
import app.serializer.SerializerSelector
import xp.DocumentParserRegistry

class SectionContentDocumentParserExtension(
    private val enableSectionsParallelDecoding: Boolean,
    private val serializerSelector: SerializerSelector,
    private val decodingVelocityMonitoring: DecodingVelocityMonitoring,
    private val computationDispatcher: ComputationDispatcher,
    private val errorReporter: ErrorReporter,
) : DocumentParserExtension {

    override fun DocumentParserRegistry.extendDocumentParser() {
        // A new parser is created on each extension call, and all five settings and services are
        // passed through unchanged.
        val parser = SectionContentParser(
            enableSectionsParallelDecoding = enableSectionsParallelDecoding,
            serializerSelector = serializerSelector,
            decodingVelocityMonitoring = decodingVelocityMonitoring,
            computationDispatcher = computationDispatcher,
            errorReporter = errorReporter,
        )
        // Keying the parser by SectionContent lets the registry route that model type to it.
        registerParser(SectionContent::class, parser)
    }
}
