/*
 * Decodes an action object by its "type" string, asking the selector for a serializer. The
 * selector walks the decoder modules in list order and takes the first answer, so list order
 * decides between modules that claim the same type. A missing or unknown type throws
 * FlexParserException.
 */
package flex.parser.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import flex.parser.DECODER_UNSUPPORTED_ELEMENT
import flex.parser.DecoderError
import parsing.JsonElementParser
import flex.parser.FlexParserException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Reads an action by its "type", with the serializer the first decoder module that knows it gives. */
class ActionParser(decoders: List<ActionDecoderModule>) : JsonElementParser<Action, JsonElement>() {
    private val selector = ActionSerializerSelector(decoders)

    override fun parse(json: Json, element: JsonElement): Action {
        val type = element.jsonObject["type"]?.jsonPrimitive?.content
        // type?.let skips the selector when the field is absent, so a missing type and an unknown
        // one end in the same error.
        val serializer = type?.let(selector::select)
            ?: throw FlexParserException(DecoderError(DECODER_UNSUPPORTED_ELEMENT, "Unknown action type $type", "ActionParser", elementType = type))
        return json.decodeFromJsonElement(serializer, element)
    }
}
