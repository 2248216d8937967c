package flex.engine.section.parser

import app.serializer.SerializerSelector
import flex.core.model.Section
import flex.core.velocity.common.DecodingVelocityMonitoring
import flex.health.ErrorReporter
import flex.parser.DECODER_CORRUPTED_JSON
import flex.parser.DECODER_UNSUPPORTED_ELEMENT
import flex.parser.DecoderError
import flex.parser.FlexParserException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import parsing.JsonElementParser

/** The serializers of the section kinds, by `"type"` (also the content's `app.serializer.SerializerSelector`). */
interface SectionSerializerSelector : SerializerSelector

/** Hears of a section that is not read: of a kind no one knows, or corrupted. */
fun interface SectionParserIssueHandler {
    fun handle(issue: SectionIssue)
}

/**
 * Reads a section by its `"type"` with the serializer [getSerializer] gives; a section of a kind not
 * known, or one that does not read, is told to [issueHandler] and fails the document, as content and
 * actions do. Each section's decoding time goes to [decodingVelocityMonitoring] by its type.
 */
internal class SectionParser(
    private val getSerializer: (String) -> KSerializer<*>?,
    private val issueHandler: SectionParserIssueHandler,
    private val decodingVelocityMonitoring: DecodingVelocityMonitoring?,
    private val errorReporter: ErrorReporter?,
) : JsonElementParser<Section, JsonElement>() {

    override fun parse(json: Json, element: JsonElement): Section {
        val fields = element.jsonObject
        val type = fields["type"]?.jsonPrimitive?.content
        val id = fields["id"]?.jsonPrimitive?.content
        val serializer = type?.let(getSerializer)
        if (serializer == null) {
            issueHandler.handle(SectionIssue.Unsupported(null, null, id, type ?: ""))
            throw FlexParserException(DecoderError(DECODER_UNSUPPORTED_ELEMENT, "Unknown section type $type", "SectionParser", elementType = type, elementId = id))
        }
        val start = System.nanoTime()
        return try {
            @Suppress("UNCHECKED_CAST")
            json.decodeFromJsonElement(serializer as KSerializer<Section>, element)
        } catch (e: Exception) {
            issueHandler.handle(SectionIssue.Corrupted(null, null, id, type, e))
            errorReporter?.report(type = "Sections.DecodingFailed", message = e.message ?: "Section $id not read", locator = "SectionParser", cause = e)
            throw FlexParserException(DecoderError(DECODER_CORRUPTED_JSON, "Section $id not read", "SectionParser", elementType = type, elementId = id, cause = e))
        }.also {
            decodingVelocityMonitoring?.logSectionDecoding(type, (System.nanoTime() - start) / 1_000_000)
        }
    }
}
