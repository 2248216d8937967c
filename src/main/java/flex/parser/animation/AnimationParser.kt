/*
 * Decodes an animation element by its "type" with the serializer the selector returns, and reports
 * failures before throwing. An unknown type is handed to the issue handler as Unsupported, then a
 * FlexParserException is thrown. A RuntimeException while decoding goes to the issue handler as
 * Corrupted and to the reporter when one is given, then is rethrown unchanged.
 */
package flex.parser.animation

import flex.core.model.Animation
import flex.health.ErrorReporter
import flex.parser.DECODER_UNSUPPORTED_ELEMENT
import flex.parser.DecoderError
import flex.parser.FlexParserException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import parsing.JsonElementParser

/**
 * Reads an animation by its "type" with the serializer the selector gives; an unknown type and a
 * corrupted animation go to the issue handler (and the reporter) and fail the document.
 */
internal class AnimationParser(
    private val animationSerializerSelector: AnimationSerializerSelector,
    private val issueHandler: AnimationParserIssueHandler,
    private val errorReporter: ErrorReporter?,
) : JsonElementParser<Animation, JsonElement>() {

    override fun parse(json: Json, element: JsonElement): Animation {
        val type = element.jsonObject["type"]?.jsonPrimitive?.content
        val serializer = type?.let(animationSerializerSelector::select)
        if (serializer == null) {
            // type.toString() turns a missing type into the string "null" for the issue.
            issueHandler.handle(AnimationIssue.Unsupported(null, null, type.toString()))
            throw FlexParserException(DecoderError(DECODER_UNSUPPORTED_ELEMENT, "Unknown animation type $type", "AnimationParser", elementType = type))
        }
        return try {
            json.decodeFromJsonElement(serializer, element)
        } catch (e: RuntimeException) {
            issueHandler.handle(AnimationIssue.Corrupted(null, null, type, e))
            errorReporter?.report(type = "animation_corrupted", message = e.message.orEmpty(), locator = "AnimationParser.parse", cause = e)
            // The handler and the reporter both run before the rethrow, so the caller still sees
            // the original exception.
            throw e
        }
    }
}
