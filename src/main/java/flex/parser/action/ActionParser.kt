package flex.parser.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import flex.parser.DECODER_UNSUPPORTED_ELEMENT
import flex.parser.DecoderError
import parsing.JsonElementParser
import flex.parser.FlexParserException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Reads an action by its "type", with the serializer the first decoder module that knows it gives. */
class ActionParser(private val decoders: List<ActionDecoderModule>) : JsonElementParser<Action, JsonElement>() {
    override fun parse(json: Json, element: JsonElement): Action {
        val type = element.jsonObject["type"]?.jsonPrimitive?.content
        val serializer = type?.let { name -> decoders.firstNotNullOfOrNull { it.decoder(name) } }
            ?: throw FlexParserException(DecoderError(DECODER_UNSUPPORTED_ELEMENT, "Unknown action type $type", "ActionParser", elementType = type))
        @Suppress("UNCHECKED_CAST")
        return json.decodeFromJsonElement(serializer as KSerializer<Action>, element)
    }
}
