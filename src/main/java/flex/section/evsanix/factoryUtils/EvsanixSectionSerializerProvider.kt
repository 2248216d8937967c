/*
 * Registers a SectionDocumentParserExtension on a DocumentJsonProviderBuilder, wiring in the given
 * serializer selector and issue handler plus the optional velocity monitoring and error reporter.
 */
package flex.section.evsanix.factoryUtils

import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.core.velocity.common.DecodingVelocityMonitoring
import flex.engine.section.parser.SectionDocumentParserExtension
import flex.engine.section.parser.SectionParserIssueHandler
import flex.engine.section.parser.SectionSerializerSelector
import flex.health.ErrorReporter

fun DocumentJsonProviderBuilder.addEvsanixSection(
    sectionParserIssueHandler: SectionParserIssueHandler,
    serializerSelector: SectionSerializerSelector,
    decodingVelocityMonitoring: DecodingVelocityMonitoring? = null,
    errorReporter: ErrorReporter? = null
) {
    // A new extension instance is created on each call, built only from this function's arguments.
    addDocumentParserExtension(
        SectionDocumentParserExtension(
            serializerSelector = serializerSelector,
            issueHandler = sectionParserIssueHandler,
            decodingVelocityMonitoring = decodingVelocityMonitoring,
            errorReporter = errorReporter
        )
    )
}
