/*
 * Registers a contextual serializer for Section that picks a serializer from each section's type
 * name. The debug type maps to DebugSection, and any other type is handed to the serializer
 * selector. The issue handler, velocity monitoring and error reporter are passed through to
 * SectionParser unchanged.
 */
package flex.engine.section.parser

import app.serializer.SerializerSelector
import flex.core.model.Section
import flex.core.velocity.common.DecodingVelocityMonitoring
import flex.engine.section.debug.DebugSection
import flex.health.ErrorReporter
import flex.parser.document.DocumentParserExtension
import kotlinx.serialization.modules.SerializersModuleBuilder

class SectionDocumentParserExtension(

    private val serializerSelector: SerializerSelector,

    private val issueHandler: SectionParserIssueHandler,
    private val decodingVelocityMonitoring: DecodingVelocityMonitoring?,
    private val errorReporter: ErrorReporter? = null,

) : DocumentParserExtension {

    override fun extendDocumentParser(registry: SerializersModuleBuilder) {

        val parser = SectionParser(

            getSerializer = { type ->
                when (type) {
                    // The debug type is matched before the selector, so the selector is never
                    // asked for it.
                    TYPE_DEBUG_SECTION -> DebugSection.serializer()
                    else -> serializerSelector.select(type)
                }
            },
            issueHandler = issueHandler,
            decodingVelocityMonitoring = decodingVelocityMonitoring,
            errorReporter = errorReporter
        )

        // Contextual registration lets any Section field in the module be decoded through this
        // parser rather than a fixed serializer.
        registry.contextual(Section::class, parser)
    }

    companion object {

        private const val TYPE_DEBUG_SECTION: String = "DebugSection"
    }
}
